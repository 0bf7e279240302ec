/*
 * Shows attached images and videos as rounded thumbnails, with a marker on videos. Tapping a video
 * previews its local file through SelectPhotoDialog; tapping an image opens the photo viewer over
 * the image items only.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;

public class ImageVideoAdapter extends BaseQuickAdapter<AttachFileBean, BaseViewHolder> {
    public ImageVideoAdapter() {
        this(R.layout.item_image_video);
    }
    public ImageVideoAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener(this::onMediaClick);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AttachFileBean item) {
        ImageView imageview = helper.findView(R.id.imageview);
        LoadImageUitl.loadRoundCornerImage(item.getFinalPath(), imageview, R.color.common_bg);
        // Videos show the ivVideo marker; for images it is invisible rather than gone.
        helper.setVisible(R.id.ivVideo,item.isVideo);
    }

    private void onMediaClick(BaseQuickAdapter adapter, View view, int position) {
        AttachFileBean item = getItem(position);
        if (item.isVideo){
            SelectPhotoDialog.preView(view.getContext(), item.getLocalPath());
        }else {
            // Videos are skipped, so the viewer index is the clicked path's index in the filtered
            // list: [image A, video, image B] clicked at position 2 gives list [A, B] and index 1.
            // Equal paths resolve to the first match.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                AttachFileBean attachFileBean = getItemOrNull(i);
                if (attachFileBean != null && !attachFileBean.isVideo){
                    list.add(attachFileBean.getFinalPath());
                }
            }
            PhotoViewerActivity.start(getContext(), list,list.indexOf(getItem(position).getFinalPath()));
        }
    }
}
