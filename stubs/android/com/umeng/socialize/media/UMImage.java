// Stand-in for Umeng Share (share-core, not served): an image from a url, a file or a resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private File file;
    private int resId;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, File file) {
        super(file != null ? file.getAbsolutePath() : null);
        this.file = file;
    }

    public UMImage(Context context, int resId) {
        super();
        this.resId = resId;
    }
}
