/*
 * Lists TrackQueryHistoryBean entries in a RecyclerView, one TextView per row showing the truck
 * plate number, and passes row clicks to an optional listener. setData replaces the list and
 * redraws all rows. Every row is inflated from one layout into a PlateViewHolder, so
 * onBindViewHolder casts without a type check.
 */
package app.select;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;

import java.util.List;

import com.renlevio.transport.driver.R;

public class TruckHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData; getItemCount returns 0 then, so binding never reads it.
     */
    public List<TrackQueryHistoryBean> items;
    public OnPlateClickListener listener;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TrackQueryHistoryBean> items) {
        // Stored by reference; notifyDataSetChanged rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnPlateClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ser_item_track_query_history, parent, false));
    }

    private void dispatchItemClick(int position, View view) {
        // Without a listener, clicks are ignored.
        if (listener != null) listener.onItemClick(view, position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind sets a fresh click listener that reports the row view and the position the row
        // was bound at.
        PlateViewHolder plateViewHolder = ((PlateViewHolder) holder);

        //添加回调
        plateViewHolder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));

        //Data
        PlateViewHolder.getPlateText(plateViewHolder).setText(items.get(position).truckPlateNumber);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public interface OnPlateClickListener {
        void onItemClick(View itemView, int position);
    }

    public static
    class PlateViewHolder extends RecyclerView.ViewHolder {
        public final TextView plateText;

        public PlateViewHolder(@NonNull View itemView) {
            super(itemView);
            // The plate TextView is looked up once per holder, so binds reuse it.
            this.plateText = itemView.findViewById(R.id.tv_plate_number);
        }

        public static TextView getPlateText(PlateViewHolder holder) {
            return holder.plateText;
        }
    }

}
