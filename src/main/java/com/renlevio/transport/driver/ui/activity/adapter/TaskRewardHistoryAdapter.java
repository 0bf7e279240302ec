/*
 * Shows a paged history of task rewards, one row per entry with the task name, the added score, an
 * icon and a divider. The score font is applied once when each holder is created, and binding
 * fills the per-entry fields.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.TaskScoreHistory;

public class TaskRewardHistoryAdapter extends BaseLoadMoreAdapter<TaskScoreHistory, BaseViewHolder> {
    public TaskRewardHistoryAdapter() {
        super(R.layout.item_task_reward);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TaskScoreHistory scoreHistory) {
        holder.setText(R.id.tvTitle, scoreHistory.getTaskName());
        // Prefixes the score with a plus sign, e.g. 20 is shown as "+20".
        holder.setText(R.id.tvScore, "+" + scoreHistory.getAddScore());

        ImageView imageView = holder.getView(R.id.imageView);
        LoadImageUitl.loadImage(scoreHistory.getTaskIcon(), imageView);

        // The divider is optional in the layout; when present, it is hidden only on the last row.
        View line = holder.getViewOrNull(R.id.line);
        if (line != null) {
            line.setVisibility(holder.getBindingAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Applies the number font once per holder, and skips it if the view or the font is
        // missing.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        TextView tvScore = holder.getViewOrNull(R.id.tvScore);
        if (tvScore != null) {
            Typeface typeface = ResourcesCompat.getFont(parent.getContext(), R.font.task_number);
            if (typeface != null) {
                tvScore.setTypeface(typeface);
            }
        }
        return holder;
    }

}
