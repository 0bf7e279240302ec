/*
 * Follow list with an edit mode for picking several users at once. selectedUsers holds the picked
 * rows, and editMode swaps each row's follow button for its check group. setEditMode also turns
 * paging off while editing. The host drives selection with toggleSelection, selectAll and clear,
 * reads the result through getSelectedUsers, and can drop unfollowed rows with clearData.
 */
package com.renlevio.transport.driver.ui.follow.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.FollowUser;

import java.util.ArrayList;

public class AdapterMyFollow extends BaseLoadMoreAdapter<FollowUser, BaseViewHolder> {

    public AdapterMyFollow() {
        super(R.layout.item_myfollow);
        addChildClickViewIds(R.id.btnFollow);
    }

    /**
     * Picked users. Lookups use contains and remove, so matching follows FollowUser.equals.
     */
    public ArrayList<FollowUser> selectedUsers = new ArrayList<>();

    public boolean editMode = false;

    /**
     * Empties only the selection, leaving the rows in place. The full refresh redraws every radio
     * icon as unchecked.
     */
    public void clear() {
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes each row whose user is no longer followed, from both the data and the selection.
     */
    public void clearData() {
        if (getData() == null) return;
        for (int i = 0; i < getData().size(); i++) {
            FollowUser user = getItemOrNull(i);
            if (user != null && !user.isFollowed()) {
                remove(user);
                selectedUsers.remove(user);
                // remove shifts later rows left, so stepping back rechecks the same index. With [A
                // unfollowed, B], i=0 removes A, and i becomes -1 then 0, which now holds B.
                i--;
            }
        }
    }

    public int iconPadding = BaseApplication.getMyAppContext().getResources().getDimensionPixelSize(R.dimen.dp_10);

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, FollowUser item) {
        // Hides the divider on the row at the last position the adapter counts.
        holder.setGone(R.id.line, holder.getAdapterPosition() == getItemCount() - 1);

        holder.setGone(R.id.editGroup, !editMode);
        // In edit mode the follow button is hidden but keeps its space, since setVisible toggles
        // between visible and invisible.
        holder.setVisible(R.id.btnFollow, !editMode);
        // The radio icon reflects whether this user is currently in selectedUsers.
        holder.setImageResource(R.id.ivChecked, selectedUsers.contains(item) ? R.drawable.ser_ic_radio_checked :
                R.drawable.ser_ic_radio_normal);
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), ivAvatar, item.getCarrierGender() + "");
        holder.setText(R.id.tvName, item.getCarrierName());
        // Concatenating with "" turns the count into text for setText.
        holder.setText(R.id.tvDealCount, item.getWaybillNum() + "");

        holder.setText(R.id.tvScore, item.getScore() + "%");
        holder.setText(R.id.tvDate, item.getReleaseTime() + "关注");

        DrawableCenterTextView2 tvFollow = holder.getView(R.id.btnFollow);
        // Both branches reset text, selected state and drawable, so recycled rows do not keep the
        // previous user's button look.
        if (item.isFollowed()) {
            tvFollow.setText("已关注");
            tvFollow.setSelected(true);
            tvFollow.setDrawable(0,null,0,0);
        } else {
            tvFollow.setText("关注");
            tvFollow.setSelected(false);
            final Drawable icAdd = ContextCompat.getDrawable(tvFollow.getContext(), R.drawable.ic_add_dark);
            tvFollow.setDrawable(0,icAdd,iconPadding,iconPadding);
        }

    }

    /**
     * Selects every row loaded so far. Rows that paging adds later are not included.
     */
    public void selectAll() {
        selectedUsers.clear();
        selectedUsers.addAll(getData());
        notifyDataSetChanged();
    }

    /**
     * Entering edit mode disables load-more. Leaving it re-enables paging only while
     * isLoadEndNoMoreData is false, and loadMoreComplete then puts the footer back in a state
     * ready for the next page.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            getLoadMoreModule().setEnableLoadMore(false);
        } else {
            if (!isLoadEndNoMoreData) {
                getLoadMoreModule().setEnableLoadMore(true);
                getLoadMoreModule().loadMoreComplete();
            }
        }
        // A full refresh is needed because every row switches between the follow button and the
        // check group.
        notifyDataSetChanged();
    }

    /**
     * Flips the user's membership in the selection and redraws only that user's row.
     */
    public void toggleSelection(FollowUser item) {
        if (selectedUsers.contains(item)) {
            selectedUsers.remove(item);
        } else {
            selectedUsers.add(item);
        }
        notifyItemChanged(item);
    }

    /**
     * Returns the adapter's own list, so changes by the caller change the selection.
     */
    public ArrayList<FollowUser> getSelectedUsers() {
        return selectedUsers;
    }

}
