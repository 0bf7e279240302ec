/*
 * Shows picked LocalMedia items as rounded thumbnails, each with a delete icon. Tapping an image
 * opens the photo viewer with the adapter's data at the tapped position. Tapping the delete icon
 * removes that item and then notifies the optional callback.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.entity.LocalMedia;

public class LocalMediaImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public ActivityCallBack<String> callback;

    public LocalMediaImageAdapter() {
        super(R.layout.item_image);
        setOnItemClickListener(this::onImageItemClick);
        // iv_del clicks go to the child-click listener below, which removes by position; the
        // callback then receives a one-element array holding an empty string, with no item data.
        addChildClickViewIds(R.id.iv_del);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                removeAt(position);
                if (callback != null)
                    callback.onActivityCallBack(new String[]{""});
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LocalMedia item) {
        ImageView imageview = helper.findView(R.id.imageview);
        // The delete icon is shown on every row.
        helper.setGone(R.id.iv_del, false);
        LoadImageUitl.loadRoundCornerImage(AndroidUtil.getPathFromMedia(item), imageview, R.color.gray);
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoViewerActivity.start(getContext(), getData(),position);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public LocalMediaImageAdapter setCallback(ActivityCallBack<String> callback) {
        this.callback = callback;
        return this;
    }
}
