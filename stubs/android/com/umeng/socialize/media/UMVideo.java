// Stand-in for Umeng Share (share-core, not served): a video link with title, description and thumb.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
