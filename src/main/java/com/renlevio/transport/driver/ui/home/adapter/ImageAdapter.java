/*
 * Shows image URLs or paths as rounded images and opens the full-screen photo viewer on tap,
 * starting at the tapped image. Margins and corner radius can be set through the public setters
 * before rows are bound.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public boolean showMargin=true;
    /**
     * Defaults to the dp_4 dimension in pixels, read from the application context when the adapter
     * is created.
     */
    public int cornerRadius= BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
    public ImageAdapter() {
        this(R.layout.item_image);
    }
    public ImageAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener(this::onImageClick);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView imageview = helper.findView(R.id.imageview);
        // Only clears margins; with showMargin true the layout params keep whatever the view
        // already has.
        if (!showMargin){
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) imageview.getLayoutParams();
            params.bottomMargin=0;
            params.topMargin=0;
            params.leftMargin=0;
            params.rightMargin=0;
            imageview.setLayoutParams(params);
        }

        LoadImageUitl.loadRoundCornerImage(item, cornerRadius,imageview, R.color.common_bg);
    }

    public void setShowMargin(boolean showMargin) {
        this.showMargin = showMargin;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> list;
        // Reuses the adapter's own list when it is already an ArrayList, otherwise copies it,
        // since the viewer takes an ArrayList; the tapped position is the viewer's start index.
        if (getData() instanceof ArrayList){
            list = (ArrayList<String>) getData();
        }else {
            list = new ArrayList<>(getItemCount());
            for (int i = 0; i < getData().size(); i++) {
                list.add(getData().get(i));
            }
        }
        PhotoViewerActivity.start(getContext(), list,position);
    }
}
