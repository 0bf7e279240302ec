/*
 * Lists common routes with an arrow between start and end address, a voice toggle, a cargo-count
 * badge, and edit/delete buttons that appear only in edit mode. A separate list of selected routes
 * is changed through select, toggle and clear calls, each followed by a full rebind. Load more
 * shows an EmptyLoadMoreView.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseLoadMoreAdapter<OftenRoute, BaseViewHolder> {
    /**
     * Holds the same objects as getData(); getSelectedList hands out this live list, not a copy.
     */
    public List<OftenRoute> selectedRoutes = new ArrayList<>(); // 当前选中的常用路线集合
    public boolean editMode = false; // 是否为编辑模式（控制编辑/删除按钮显示）

    public RouteAdapter() {
        // 绑定布局资源文件
        super(R.layout.item_route);
        addChildClickViewIds(R.id.btnEdit, R.id.ivVoice, R.id.btnDelete);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
        EmptyLoadMoreView emptyLoadMoreView = new EmptyLoadMoreView();
        loadMoreModule.setLoadMoreView(emptyLoadMoreView);
        return loadMoreModule;
    }

    // 清空选择列表并刷新列表
    public void clearSelection() {
        selectedRoutes.clear();
        notifyDataSetChanged();
    }

    // 绑定数据到视图
    @Override
    public void convert(@NonNull BaseViewHolder holder, OftenRoute route) {
        int position = holder.getBindingAdapterPosition();
        // getItemCount() counts every adapter row, and the separator line is hidden on the row
        // whose binding position equals its last index.
        boolean isLastItem = (position == getItemCount() - 1);
        holder.setGone(R.id.line, isLastItem);

        // 起止地址之间插入箭头图标
        ArrowImageSpan imageSpan = new ArrowImageSpan(BaseApplication.getMyAppContext(), R.drawable.img_arrow);
        // Three spaces separate the addresses and the arrow covers the middle one: start "上海"
        // (length 2) puts the span at [3, 4); an empty start puts it at [1, 2).
        SpannableString spannableString = new SpannableString(route.getStartAddress() + "   " + route.getEndAddress());
        spannableString.setSpan(imageSpan, (StringUtil.isEmpty(route.getStartAddress()) ? 0 : route.getStartAddress().length()) + 1,
                (StringUtil.isEmpty(route.getStartAddress()) ? 0 : route.getStartAddress().length()) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tvAddress, spannableString);

        holder.setGone(R.id.btnEdit, !editMode);
        holder.setGone(R.id.btnDelete, !editMode);
        // The right arrow is removed only outside edit mode when the route has no cargo.
        holder.setGone(R.id.right, !editMode && route.getCargoCount() == 0);

        ImageView ivVoice = holder.getView(R.id.ivVoice);
        ivVoice.setSelected(route.isOpen());

        // 处理小红点显示
        holder.setVisible(R.id.tvMsg, !editMode && route.getCargoCount() > 0);
        // Counts of 100 and above read "99+"; 99 reads "99".
        holder.setText(R.id.tvMsg, route.getCargoCount() >= 100 ? "99+" : "" + route.getCargoCount());
    }

    // 全选所有常用路线
    public final void selectAll() {
        selectedRoutes.clear();
        List<OftenRoute> data = getData();
        // A null data list leaves the selection empty.
        for (int i = 0; data != null && i < data.size(); i++) {
            selectedRoutes.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    // 切换单个常用路线的选中状态
    public void toggleSelection(OftenRoute route) {
        // remove relies on OftenRoute equality; a selected route is removed, otherwise appended,
        // and both paths refresh the whole list.
        if (selectedRoutes.remove(route)) { // 已选中则取消选择
            notifyDataSetChanged();
        } else { // 未选中则添加到选择列表
            selectedRoutes.add(route);
            notifyDataSetChanged();
        }
    }

    // 切换编辑模式（开启/关闭选择状态）
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    // 切换全选/取消全选状态
    public void toggleSelectAll() {
        // A full selection is cleared; anything less, including none, selects every route.
        if (isAllSelected()) {
            clearSelection();
        } else {
            selectAll();
        }
    }

    // 获取当前选中的常用路线集合
    public List<OftenRoute> getSelectedList() {
        return selectedRoutes;
    }

    public boolean isEditMode() {
        return editMode;
    }

    // 检查是否全选
    public boolean isAllSelected() {
        // Compared against the data size, so headers and footers are not counted.
        List<OftenRoute> data = getData();
        // Empty data never counts as all selected, so toggleSelectAll on an empty list calls
        // selectAll.
        return data != null && !data.isEmpty() && selectedRoutes.size() == data.size();
    }

    /**
     * Image span that centers its drawable on the text line instead of resting it on the baseline.
     */
    public class ArrowImageSpan extends ImageSpan {
        public ArrowImageSpan(@NonNull Context context, int resId) {
            super(context, resId, ALIGN_BASELINE);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            //计算y方向的位移
            int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
            // save and restore keep the translation from shifting anything drawn after the span.
            canvas.save();
            canvas.translate(x, transY);//绘制图片位移一段距离
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
