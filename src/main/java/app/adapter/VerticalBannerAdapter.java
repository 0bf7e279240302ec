/*
 * Supplies banner item views for a VerticalBannerView from a list of strings. createView inflates
 * one item layout, and loadImage fills that item's image view with a corner radius of dp_2
 * converted to pixels.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.views.VerticalBanner.VerticalBannerView;

import java.util.ArrayList;

import banner.BannerItemAdapter;
import app.util.ImageLoader;

public class VerticalBannerAdapter extends BannerItemAdapter<String> {
    public Context context;
    public VerticalBannerAdapter(Context context,ArrayList<String> titles) {
        super(titles);
        this.context = context;
    }

    @Override
    public View createView(VerticalBannerView container) {
        // Inflated with no parent, so the root's XML layout params are not applied until a
        // container sets its own.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.ymsh_2022_adapter_fragment_one_vertical_banner, null);
    }

    public void loadImage(View view, String image) {
        ImageView imgView = (ImageView) view.findViewById(R.id.adapter_fragment_one_xmarquee_image);
        ImageLoader.loadCornerImage(context,image,imgView,ImageLoader.dimenToPx(context,R.dimen.dp_2));
    }
}
