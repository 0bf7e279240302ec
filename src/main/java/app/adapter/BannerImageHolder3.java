package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import banner.BannerHolderCreator2;
import app.util.RoundedCornersTransform;

/**
 * Description: 轮播图图片
 */
public class BannerImageHolder3 implements BannerHolderCreator2 {

    /**
     * Holds the view built by createView; updateView writes into it, so createView must run first.
     */
    public ImageView imageView;


    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, Object data) {
        // Data must be a String URL; any other type throws ClassCastException.
        String  url=(String)data;
        // Corners are rounded with radius 5 by the transform.
        Glide.with(context).load(url).
                transform(new RoundedCornersTransform(5)).into(imageView);
    }
}
