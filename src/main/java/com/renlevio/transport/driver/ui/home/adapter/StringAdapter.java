/*
 * Shows strings as checkable text items and tracks selected positions in checkedPosList, in
 * single- or multi-select mode chosen at construction. Each tap toggles that position and rebinds
 * all rows; convert marks a row selected when its binding position is in the list. By default only
 * the first eight items are shown.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public boolean multiSelect=false;
    public boolean limitItemCount=true;
    public List<Integer> checkedPosList = new ArrayList<>();

    public StringAdapter(boolean multiSelect) {
        super(R.layout.item_checked_textview);
        this.multiSelect=multiSelect;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                toggleSelect(position);
            }
        });
    }

    @Override
    public int getDefItemCount() {
        if (limitItemCount) {
            // With the limit on, 20 strings display 8 rows; 5 strings display 5.
            return Math.min(8, super.getDefItemCount());
        }else {
            return super.getDefItemCount();
        }
    }

    public int getSelectedPosition(){
        if (checkedPosList == null || checkedPosList.isEmpty()){
            return -1;
        }
        // In multi-select this is the earliest still-selected position, not the latest tap.
        return checkedPosList.get(0);
    }

    public String getSelectedItem(){
        if (checkedPosList == null || checkedPosList.isEmpty()){
            return null;
        }
        return getItem(checkedPosList.get(0));
    }

    public void setLimitItemCount(boolean limitItemCount) {
        this.limitItemCount = limitItemCount;
        notifyDataSetChanged();
    }

    public boolean toggleSelect(int position){
        if (checkedPosList.contains(position)){
            // The cast picks remove(Object) over remove(int index), so the position value is
            // removed, not the entry at that index.
            checkedPosList.remove((Integer)position);
        }else {
            // Single-select empties the list first: [2] toggling 5 gives [5] and returns true;
            // toggling 5 again gives [] and false.
            if (!multiSelect){
                checkedPosList.clear();
            }
            checkedPosList.add(position);
        }
        notifyDataSetChanged();
        return checkedPosList.contains(position);
    }

    public void reset(){
        checkedPosList.clear();
        notifyDataSetChanged();
    }

    public void selectFirst(){
        checkedPosList.clear();
        // Nothing is selected when the adapter has no items.
        if (getItemOrNull(0)!=null){
            checkedPosList.add(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        TextView textView=holder.getView(R.id.textView);
        textView.setText(item);
        textView.setSelected(checkedPosList.contains(holder.getBindingAdapterPosition()));
    }

    /**
     * Returns the live list of positions in tap order.
     */
    public List<Integer> getSelectedList() {
        return checkedPosList;
    }
}
