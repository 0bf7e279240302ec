/*
 * Shows withdrawal amounts as selectable tiles, each labelled with the amount plus 元, and reports
 * the tapped amount to WithdrawalCenterActivity.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.WithdrawalCenterActivity;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class WithdrawalAmountAdapter extends BaseQuickAdapter2<String, BaseViewHolder2> {
    /**
     * Must be set before any tile is tapped, since the click handler calls it.
     */
    public WithdrawalCenterActivity withdrawalActivity;
    /**
     * -1 matches no position, so every tile starts with the gray background.
     */
    public int selectedPosition = -1;//背景选中使用

    public WithdrawalAmountAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId,data);
    }

    @Override
    public void convert(BaseViewHolder2 holder, String item) {
        holder.setText(R.id.money_text,item+"元");

        if (selectedPosition == holder.getAdapterPosition()){
            holder.getView(R.id.money_layout).setBackgroundResource(R.drawable.ymsh_2021_money_sel);
        }else{
            holder.getView(R.id.money_layout).setBackgroundResource(R.drawable.ymsh_2021_gray_rec5);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Stores the tapped position, then notifyDataSetChanged rebinds every row, so the
               // old tile drops the highlight and the new one gains it.
               selectedPosition = holder.getAdapterPosition();
               withdrawalActivity.setSelectedMoney(item);
               WithdrawalAmountAdapter.this.notifyDataSetChanged();
            }
        });

    }
}
