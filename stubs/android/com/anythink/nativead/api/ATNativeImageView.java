// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): an ImageView that would fetch ad images by URL; nothing is fetched here.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ad images come from the ad server, which does not exist; the view stays as it is. */
    public void setImage(String url) {
    }
}
