/*
 * Banner holder that creates a center-cropped ImageView and, on update, loads the page URL into it
 * with Glide and rounded corners.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import banner.BannerHolderCreator2;
import app.util.RoundedCornersTransform;

public class GlideBannerHolder implements BannerHolderCreator2 {
    public ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, Object data) {
        // The data is cast to String, so each banner item must be a URL string.
        String url = (String) data;
        // Using the application context ties the load to the app rather than to the screen that
        // shows the banner.
        Glide.with(context.getApplicationContext())
                .load(url)
                .transform(new RoundedCornersTransform(5))
                .into(imageView);
    }
}
