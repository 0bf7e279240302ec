/*
 * Binds a list of image URL strings to rows, loading each URL into the row's img_detail view
 * through ImageLoader, so any layout passed to the constructor must contain that view.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

/**
 * Description: 详情图片列表适配器
 */
public class DetailImageAdapter extends BaseQuickAdapter2<String,BaseViewHolder2>{
    public DetailImageAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 holder, String s) {
         ImageView imgDetail = (ImageView) holder.getView(R.id.img_detail);
        ImageLoader.loadImage(mContext, s, imgDetail);
    }
}
