/*
 * Shows second-level category chips and drives a goods fragment from them. convert draws each chip
 * as selected or not by comparing its position with selectedPosition. A tap moves the selection,
 * resets the fragment's paging and filter fields, asks it to select the child category and reload
 * goods, then redraws every chip. productFragment must be set before any tap.
 */
package app.adapter;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import app.home.CategoryGoodsFragment;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

import java.util.List;

/**
 * 二级品类标签适配器（支持图标+文字模式）
 */
public class CategoryChipAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean.ChildCategoryListBean, BaseViewHolder2> {

    /**
     * Adapter position of the highlighted chip; the first chip starts selected.
     */
    public int selectedPosition = 0;
    public CategoryGoodsFragment productFragment;
    /**
     * Only the exact string "1" shows the icons; null or any other value hides them.
     */
    public final String showIcon;

    public CategoryChipAdapter(@LayoutRes int layoutResId, @Nullable List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean.ChildCategoryListBean> data,String showIcon) {
        super(layoutResId, data);
        this.showIcon = showIcon;
    }

    @Override
    public void convert(BaseViewHolder2 helper, AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.CategoryBean.CategoryListBean.ChildCategoryListBean item) {
        // 设置选中状态
        if (selectedPosition == helper.getAdapterPosition()) {
            // The selected chip gets a border of width 1 in the highlight color and red text; the
            // others get a rounded icon with radius 100 and dark text.
            ImageLoader.loadBorderedImage(
                    mContext,
                    item.getPicUrl(),
                    (ImageView) helper.getView(R.id.imgIcon),
                    1,
                    Color.parseColor("#F93056")
            );
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.ymsh_2021_color_F93056));
        }else {
            // 加载圆角图片
            ImageLoader.loadRoundedImage(
                    mContext,
                    item.getPicUrl(),
                    (ImageView) helper.getView(R.id.imgIcon),
                    100
            );
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.ymsh_2021_color_333333));
        }

        // 图标显示控制
        helper.setVisible(R.id.imgIcon, "1".equals(showIcon));

        // 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                // The fragment fields are set before selectChildCategory and loadGoods, so the
                // reload starts from page 1 of the tapped category.
                selectedPosition = helper.getAdapterPosition();
                // 调用Fragment的方法
                productFragment.merchantCategoryId = item.getMerchantCategoryId();
                productFragment.pageNum = 1;
                productFragment.selectSource = 1;
                productFragment.categoryIndex = 0;
                productFragment.selectChildCategory(
                        selectedPosition
                );
                productFragment.loadGoods();

                // Rebinding every row is what removes the highlight from the chip that was
                // selected before.
                notifyDataSetChanged();
            }
        });
        helper.setText(R.id.text, item.getCategoryName());
    }

}
