// Stand-in for Umeng Share (share-core, not served): a link card (url, title, description, thumb).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
