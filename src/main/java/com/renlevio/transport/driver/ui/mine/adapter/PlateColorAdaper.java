/*
 * Offers a fixed choice of two plate colours, each drawn with its own background and text colour,
 * and tracks one selected item that is marked with a check icon and an enlarged label. A row tap,
 * selectPosition and setSelectedItem each store the item and rebind every row. Items compare by id
 * only, so a caller can select with an item built from just an id.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

import java.util.Objects;

public class PlateColorAdaper extends BaseQuickAdapter<PlateColorAdaper.PlateColorItem, BaseViewHolder> {
    /**
     * Null means nothing is selected; convert compares it by id, so it need not be the same object
     * as a list entry.
     */
    public PlateColorItem selectedItem;

    public static class PlateColorItem {
        public String id;
        public int backgroundRes;
        public String text;
        public int textColor;

        public PlateColorItem(){}

        public PlateColorItem(String id) {
            this.id = id;
        }

        public PlateColorItem(String id, String text, int textColor, int backgroundRes) {
            this.id = id;
            this.backgroundRes = backgroundRes;
            this.text = text;
            this.textColor = textColor;
        }

        public String getId() {
            return id;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if(this == obj) return true;
            if (!(obj instanceof PlateColorItem)) return false;
            PlateColorItem other = (PlateColorItem) obj;
            // Only id counts; text, colours and background are ignored, so new PlateColorItem("2")
            // equals the yellow entry, and hashCode hashes the same field to stay consistent.
            return Objects.equals(this.id, other.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }
    }

    public PlateColorAdaper() {
        super(R.layout.item_plate_color);

        // 添加颜色数据
        int blackTextColor = Color.parseColor("#333333");
        addData(new PlateColorItem("1", "蓝色", Color.WHITE, R.drawable.plate_blue));
        addData(new PlateColorItem("2", "黄色", blackTextColor, R.drawable.plate_yellow));

        // 设置点击监听器
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // An out-of-range position makes getItemOrNull return null, which clears the
                // selection; the full refresh is needed so the previously selected row loses its
                // check and its scale.
                selectedItem = getItemOrNull(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlateColorItem item) {
        ImageView ivChecked = helper.getView(R.id.ivChecked);
        TextView tvText = helper.getView(R.id.textView);

        tvText.setBackgroundResource(item.getBackgroundRes());
        tvText.setText(item.getText());
        tvText.setTextColor(item.getTextColor());

        // 设置选中状态
        if (item.equals(selectedItem)) {
            ivChecked.setVisibility(View.VISIBLE);
            tvText.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
        } else {
            ivChecked.setVisibility(View.GONE);
            tvText.setScaleX(1.0f);
            tvText.setScaleY(1.0f);
        }
    }
    public void selectPosition(int position) {
        // As with a tap, a position outside the list clears the selection.
        this.selectedItem = getItemOrNull(position);
        notifyDataSetChanged();
    }
    /**
     * 设置颜色项并高亮显示
     * @param item 要设置的颜色项
     */
    public void setSelectedItem(PlateColorItem item) {
        this.selectedItem = item;
        notifyDataSetChanged(); // 强制刷新列表以更新显示
    }
    /**
     * 获取当前选中的颜色项
     * @return 当前选中的颜色项，未选中时为null
     */
    public PlateColorItem getSelectedItem() {
        return selectedItem;
    }

}
