/*
 * Supplies ViewPager pages for invite posters, one page per URL in imageUrls. Each page inflates
 * the same layout, loads its poster with rounded corners, and shows the shared QR bitmap and
 * invite code. The page view itself is the key object the pager tracks, which is why both
 * destroyItem and isViewFromObject work directly on that view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrivik.ymsh.R;

import java.util.ArrayList;

import app.util.ImageLoader;

public class InvitePosterPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> imageUrls;
    public String inviteCode;
    public Bitmap qrBitmap;
    public InvitePosterPagerAdapter(Context context, ArrayList<String> imageUrls, Bitmap qrBitmap,String inviteCode) {
        this.context = context;
        this.imageUrls =imageUrls;
        this.qrBitmap =qrBitmap;
        this.inviteCode =inviteCode;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so adding URLs later needs notifyDataSetChanged on
        // the pager.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the inflated page layout to be a LinearLayout; any other
        // root type throws here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view is attached below with container.addView instead.
        View view=View.inflate(context, R.layout.ymsh_2021_adapter_pager_ultra, null);
        ImageView iv=view.findViewById(R.id.adapter_pager_ultra_image);
        // Only the poster image differs per page, and the 8 is the corner radius passed to
        // loadRounded.
        ImageLoader.loadRounded(context, imageUrls.get(position), iv, 8);
        ImageView qrImage = view.findViewById(R.id.invite_share_qr);
        TextView inviteCodeText = view.findViewById(R.id.invite_code);
        // Every page gets the same QR bitmap and invite code.
        qrImage.setImageBitmap(qrBitmap);
        inviteCodeText.setText(inviteCode);
        container.addView(view);
        return view;
    }
}
