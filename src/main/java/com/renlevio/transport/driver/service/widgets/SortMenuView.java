/*
 * A white vertical panel with a thin top divider and a list of text options separated by dividers.
 * One option can be marked as selected, shown bold in the accent colour with a check drawable.
 * Tapping an option reports its position to the callback, then makes it the selected option and
 * rebinds all rows. setData and selectByText change the selection without calling the callback.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;

import java.util.List;

import com.renlevio.transport.driver.R;

public class SortMenuView extends ShapeLinearLayout {

    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public ActivityCallBack<Integer> callBack;
    /**
     * -1 means nothing is selected. The value is compared against each row's binding position in
     * convert.
     */
    public int selectedPosition = -1;
    @ColorInt
    public int textColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimary);
    @ColorInt
    public int selectedTextColor = ContextCompat.getColor(getContext(), R.color.common_accent_color);
    public RecyclerView recyclerView;

    public SortMenuView(@NonNull Context context) {
        this(context, null);
    }

    public SortMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        getShapeDrawableBuilder()
                .setSolidColor(Color.WHITE)
                .intoBackground();
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_0_5));
        view.setLayoutParams(lp);
        addView(view);

        recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(lp1);
        addView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration idr = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        idr.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_line_05));
        recyclerView.addItemDecoration(idr);
        // Both branches set the colour, typeface and right drawable, so a recycled row never keeps
        // the styling of a previously selected row.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.ser_item_menu_sort) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, String s) {
                TextView textView = holder.getView(R.id.textView);
                textView.setText(s);
                if (holder.getBindingAdapterPosition() == selectedPosition) {
                    textView.setTextColor(selectedTextColor);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ser_checked), null);
                } else {
                    textView.setTextColor(textColor);
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (callBack != null) {
                    // The callback runs before selectedPosition changes, so during the callback
                    // the field still holds the previous selection.
                    callBack.onActivityCallBack(position);
                }
                selectedPosition = position;
                // The qualified field is needed because the listener's adapter parameter shadows
                // it. Rebinding every row repaints both the old and the new selected row.
                SortMenuView.this.adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<String> tabList, int checkedPosition) {
        // Set before the new list is handed over, so the first binding already shows the checked
        // row.
        selectedPosition = checkedPosition;
        adapter.setNewInstance(tabList);
    }

    public void setCallBack(ActivityCallBack<Integer> callBack) {
        this.callBack = callBack;
    }

    /**
     * 按文字选中一项，没有这一项时取消选中
     */
    public void selectByText(String text) {
        // indexOf compares with equals and takes the first match. With data [A, B], "B" selects 1,
        // while text not in the list gives -1 and clears the selection.
        selectedPosition = text == null ? -1 : adapter.getData().indexOf(text);
        adapter.notifyDataSetChanged();
    }
}
