/*
 * Shows a list of SelectItemBean rows in a RecyclerView, each row one TextView with the item's
 * date, and reports row clicks to an optional listener. setData swaps the list and redraws every
 * row. Rows come from one layout with a single view holder type, which is why onBindViewHolder can
 * cast without checking.
 */
package app.select;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.service.track.bean.SelectItemBean;

import java.util.List;

import com.renlevio.transport.driver.R;

public class SelectDateAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData; getItemCount then reports 0, so no bind reads it.
     */
    public List<SelectItemBean> items;
    public OnItemClickListener listener;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SelectItemBean> items) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ser_item_select_date, parent, false));
    }

    private void dispatchItemClick(int position, View view) {
        // Clicks are dropped while no listener is set.
        if (listener != null) listener.onItemClick(view, position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener is replaced on each bind and reports the clicked view with the
        // position this row was bound at.
        DateViewHolder dateViewHolder = ((DateViewHolder) holder);

        //添加回调
        dateViewHolder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));

        //Data
        DateViewHolder.getDateText(dateViewHolder).setText(items.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static
    class DateViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is found once here, so binds reuse it instead of searching the row
            // again.
            this.dateText = itemView.findViewById(R.id.tv_date);
        }

        public static TextView getDateText(DateViewHolder holder) {
            return holder.dateText;
        }
    }

}
