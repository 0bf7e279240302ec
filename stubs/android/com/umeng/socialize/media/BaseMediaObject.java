// Stand-in for Umeng Share (share-core, not served): common part of shared media (title, text, thumb).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mText;
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public BaseMediaObject() {
    }

    public BaseMediaObject(String url) {
        this.mText = url;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        this.mThumb = thumb;
    }
}
