/*
 * Shows banner pages as center-cropped images: createView builds an ImageView over a default
 * placeholder and keeps it in imageView, and updateView loads the page URL into it, so createView
 * must run first.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;
import banner.BannerHolderCreator2;
import app.util.ImageLoader;

/**
 * CBPageAdapter Holder
 */

public class BannerImageHolder2 implements BannerHolderCreator2 {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.ymsh_2021_default_for_pic);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, Object data) {
        // The data is cast to String, so each banner item must be an image URL string.
        ImageLoader.loadImage(context, (String) data, imageView);
    }


}
