/*
 * Builds a centred dialog that lists date strings in a grid, with a tip giving how many dates
 * there are. Outside touches and cancelling are both turned off, so the confirm button is the only
 * way to close it. Callers fill it through setDates before showing it.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;

import java.util.List;


import resources.R;

public class ReturnDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public RecyclerView recyclerView;
        public BaseQuickAdapter<String, BaseViewHolder> adapter;
        public ShapeTextView confirmButton;
        public TextView tipText;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.ser_dialog_return);
            setAnimStyle(R.style.ui2e_DialogScaleAnim);
            setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            recyclerView = findViewById(R.id.listView);
            recyclerView.setLayoutManager(
                    new WrapGridLayoutManager(getContext(), 2));
            // Each item layout shows one date string exactly as given.
            adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.ser_item_return) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
                    baseViewHolder.setText(R.id.textView, s);
                }
            };
            recyclerView.setAdapter(adapter);
            tipText = findViewById(R.id.tvTip);
            confirmButton = findViewById(R.id.btnConfirm);
            confirmButton.setOnClickListener(v -> {
                dismiss();
            });

        }

        /**
         * Writes the date count into the tip text and picks the grid width from it. Three dates,
         * for example, give a two-column grid, while one date or an empty list gives a single
         * column. Returns the builder so calls can be chained.
         */
        public Builder setDates(List<String> datas) {
            String tips;
            tips = String.format("以上%d天日期无轨迹信息，支付金额已原路返回，" +
                    "具体到账时间以银行到账时间为准。", datas.size());
            tipText.setText(tips);
            if (datas.size() > 1) {
                recyclerView.setLayoutManager(
                        new WrapGridLayoutManager(getContext(), 2));
            } else {
                recyclerView.setLayoutManager(
                        new WrapGridLayoutManager(getContext(), 1));
            }
            adapter.setList(datas);
            return this;
        }
    }
}
