/*
 * Load-more list adapter for task products whose images are sized in two stages. First, convert
 * sets the image view height from the bean's dp height, so that the row has a size while loading.
 * Glide then loads the logo as a bitmap, with a half-size thumbnail, into ImageBitmapTarget. That
 * target replaces the fixed height with a height of 0 and a width:height dimension ratio taken
 * from the delivered bitmap.
 */
package com.renlevio.transport.driver.service.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import com.bumptech.glide.request.target.ImageViewTarget;

import com.renlevio.transport.driver.R;

public class ProductAdapter extends BaseLoadMoreAdapter<TaskProductBean, BaseViewHolder> {
    public ProductAdapter() {
        super(R.layout.ser_item_task_product);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TaskProductBean taskProductBean) {
        ImageView imageView = holder.getView(R.id.imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(imageView.getContext(), taskProductBean.getImageHeight());
        imageView.setLayoutParams(layoutParams);
        Glide.with(imageView)
                .asBitmap()
                .load(taskProductBean.getProductLogo())
                .thumbnail(0.5f)
                .into(new ImageBitmapTarget(imageView));
    }


    public class ImageBitmapTarget extends ImageViewTarget<Bitmap> {

        public ImageBitmapTarget(@NonNull ImageView view) {
            super(view);
        }

        @Override
        public void setResource(@Nullable Bitmap resource) {
            if (resource == null) {
                return;
            }
            int bitmapWidth = resource.getWidth();
            int bitmapHeight = resource.getHeight();

            // The cast requires the image view's parent to be a ConstraintLayout, which is also
            // the only layout where dimensionRatio takes effect.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.height = 0;//高度设为0，按图片宽高比显示
            // A 600x300 bitmap gives the ratio "600:300", so with the height set to 0 the view's
            // height becomes half of its constrained width; the thumbnail and the full image each
            // reapply the ratio when they arrive.
            params.dimensionRatio = bitmapWidth + ":" + bitmapHeight;
            view.setLayoutParams(params);
            view.setImageBitmap(resource);
        }

    }
}
