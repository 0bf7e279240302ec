/*
 * Shows two follow lists for the driver: a follow-me list in recyclerView and a paged my-follow
 * list in myFollowList, each loaded through UserLogic under its own action and filled when
 * onReceiverNotify gets that action back. Follow and unfollow taps call followCarrier, flip the
 * row's flag and pass +1 or -1 to a hosting ATFollowOwner through notifyCountChanged. Edit mode,
 * driven by editButton's selected state, lets the user select my-follow rows and, after a confirm
 * dialog, unfollow them in one cancelFollowCarriers call. FOLLOW_CARRIER and CANCEL_FOLLOW_CARRIER
 * notifications update matching rows or trigger a refresh.
 */
package app.follow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.ui.follow.ATFollowOwner;
import com.renlevio.transport.driver.ui.follow.adapter.AdapterFollowMe;
import com.renlevio.transport.driver.ui.follow.adapter.AdapterMyFollow;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.hyy.phb.driver.R;

import java.util.List;

import activity.UserLogic;

public class MyFollowFragment extends BaseFragment {

    public LinearLayout topLayout;
    public TextView totalCountView;
    public TextView editButton;
    public View deleteButton;
    public TextView selectCountView;
    public RecyclerView recyclerView;
    /**
     * The paged list of followed carriers; its load listener drives both lists, since page 1 also
     * reloads the follow-me adapter.
     */
    public PagerRecyclerView myFollowList;

    public View bottomLayout;
    public TextView selectAllButton;
    public AdapterFollowMe followMeAdapter;
    public AdapterMyFollow myFollowAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follow;
    }

    @Override
    public void initData() {
        // Only the my-follow list is refreshed here; the follow-me list reloads through
        // loadMyFollow when page 1 is requested.
        myFollowList.refresh();
    }

    @Override
    public int[] getObserverActions() {
        // Registers for both list results and for the follow and unfollow notifications;
        // onReceiverNotify dispatches on these four actions.
        return new int[]{Actions.User.FOLLOW_ME, Actions.User.MY_FOLLOW, Actions.User.FOLLOW_CARRIER, Actions.User.CANCEL_FOLLOW_CARRIER};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        totalCountView = (TextView) findViewById(R.id.tvCount);
        editButton = (TextView) findViewById(R.id.btnEdit);
        deleteButton = findViewById(R.id.btnDelete);
        selectCountView = (TextView) findViewById(R.id.tvSelectCount);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        myFollowList = (PagerRecyclerView) findViewById(R.id.myFollowListView);
        bottomLayout = findViewById(R.id.bottomLayout);
        selectAllButton = (TextView) findViewById(R.id.btnSelectAll);

        followMeAdapter = new AdapterFollowMe();
        recyclerView.setAdapter(followMeAdapter);
        myFollowAdapter = new AdapterMyFollow();
        myFollowList.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        myFollowList.setEmpty(R.drawable.empty_no_follow, "暂无关注");
        myFollowList.setHintTextColor(Color.parseColor("#B9BEC9"));
        myFollowList.setHintTextSize(13);
        myFollowList.setAdapter(myFollowAdapter);

        // followMeAdapter carries its own paging listener, separate from myFollowList's.
        followMeAdapter.setLoadListener((pageNumber, pageSize) -> {
            loadFollowMe(pageNumber, pageSize);
        });
        myFollowList.setLoadListener((pageNumber, pageSize) -> {
            loadMyFollow(pageNumber, pageSize);
        });
        editButton.setOnClickListener(v -> toggleEditMode(v));
        selectAllButton.setOnClickListener(v -> toggleSelectAll(v));
        myFollowAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            toggleFollow(adapter, view, position);
        });
        myFollowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser userInfo = myFollowAdapter.getItem(position);
                // In edit mode a row tap toggles its selection instead of navigating; otherwise it
                // opens the owner page with the carrier id as a string, e.g. 42 becomes "42".
                if (editButton.isSelected()) {
                    myFollowAdapter.toggleSelection(userInfo);
                    updateSelectionState();
                } else {
                    CargoOwnerUser cargoOwner = new CargoOwnerUser();
                    cargoOwner.setId(userInfo.getCarrierId() + "");
                    ATCargoOwner.start(getContext(), cargoOwner);
                }

            }
        });
        followMeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser userInfo = followMeAdapter.getItem(position);
                showDialog();
                // Requests the opposite of the row's current flag; the local flag is flipped only
                // in onSuccess.
                UserLogic.getInstance().followCarrier(!userInfo.isFollowed(), userInfo, new SimpleHttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideDialog();
                        userInfo.setFollow(!userInfo.isFollowed());
                        if (userInfo.isFollowed()) {
                            toastSystem("关注成功");
                        } else {
                            toastSystem("取消关注成功");
                        }
                        notifyCountChanged(userInfo.isFollowed() ? 1 : -1);
                        followMeAdapter.notifyItemChanged(userInfo);
                        myFollowAdapter.notifyItemChanged(userInfo);
                        // myFollowList is refreshed because following or unfollowing from the
                        // follow-me list changes who appears in the my-follow list.
                        myFollowList.refresh();
                    }

                    @Override
                    public void onFailed(String err) {
                        hideDialog();
                        toast(err);
                    }
                });
            }
        });
        followMeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser userInfo = followMeAdapter.getItem(position);
                CargoOwnerUser cargoOwner = new CargoOwnerUser();
                cargoOwner.setId(userInfo.getCarrierId() + "");
                ATCargoOwner.start(getContext(), cargoOwner);
            }
        });
        deleteButton.setOnClickListener(v -> {
            onDeleteClicked(v);
        });
    }

    private void onDeleteClicked(View v) {
        // Rapid repeat taps and an empty selection are ignored, so the confirm dialog opens only
        // with at least one carrier selected.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (myFollowAdapter.getSelectedUsers().isEmpty()) {
            return;
        }
        delete();
    }

    public static void loadFollowMe(int pageNumber, int rowsPerPage) {
        UserLogic.getInstance().getFollowList(Actions.User.FOLLOW_ME, pageNumber, rowsPerPage);
    }

    private void loadMyFollow(int pageNumber, int rowsPerPage) {
        UserLogic.getInstance().getFollowerList(Actions.User.MY_FOLLOW, pageNumber, rowsPerPage);
        // Page 1 means a full reload, so the follow-me adapter is refreshed along with it.
        if (pageNumber == 1) {
            followMeAdapter.refresh();
        }
    }

    private void toggleEditMode(View v) {
        // The selection is reset with the same clear() the deselect-all branch uses before
        // checking for data; with no followed carriers the mode does not change.
        myFollowAdapter.clear();
        if (!StringUtil.isListValidate(myFollowAdapter.getData())) {
            toastSystem("您还没有关注的货主哦~");
            return;
        }
        editButton.setSelected(!editButton.isSelected());
        myFollowAdapter.setEditMode(editButton.isSelected());
        editButton.setText(editButton.isSelected() ? "完成" : "编辑");
        bottomLayout.setVisibility(editButton.isSelected() ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is off for as long as edit mode is on and comes back when it ends.
        myFollowList.setEnableRefresh(!editButton.isSelected());
    }

    private void toggleSelectAll(View v) {
        // The button's selected state decides the action: selected selects every row, unselected
        // clears the selection, then the counter and button are recomputed.
        selectAllButton.setSelected(!selectAllButton.isSelected());
        if (selectAllButton.isSelected()) {
            myFollowAdapter.selectAll();
        } else {
            myFollowAdapter.clear();
        }
        updateSelectionState();
    }

    private void toggleFollow(BaseQuickAdapter adapter, View view, int position) {
        FollowUser userInfo = myFollowAdapter.getItem(position);
        showDialog();
        // Unlike the follow-me handler, a successful toggle here only redraws the row: the row
        // stays in the list with its flag changed, and the count moves by one.
        UserLogic.getInstance().followCarrier(!userInfo.isFollowed(), userInfo, new SimpleHttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideDialog();
                userInfo.setFollow(!userInfo.isFollowed());
                if (userInfo.isFollowed()) {
                    toastSystem("关注成功");
                } else {
                    toastSystem("取消关注成功");
                }
                notifyCountChanged(userInfo.isFollowed() ? 1 : -1);
                myFollowAdapter.notifyItemChanged(userInfo);
            }

            @Override
            public void onFailed(String err) {
                hideDialog();
                toast(err);
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int level) {
        // Each list gets the notification at every level; only at level 0 is the header updated:
        // the top layout hides when follow-me data is empty, and a my-follow response resets the
        // selection and shows its total, e.g. total 12 shows "（12）".
        if (action == Actions.User.FOLLOW_ME) {
            followMeAdapter.onReceiverNotify2(obj, level);
            if (level == 0) {
                topLayout.setVisibility(followMeAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            }
        } else if (action == Actions.User.MY_FOLLOW) {
            myFollowList.onReceiverNotify(obj, level);
            if (level == 0) {
                myFollowAdapter.clear();
                DataPagerListResponse<FollowUser> response = (DataPagerListResponse<FollowUser>) obj;
                if (response != null && response.getData() != null) {
                    totalCountView.setText("（" + response.getData().getTotal() + "）");
                }
            }
        }
        // Runs for every registered action after the list handling above: level 0 applies follow
        // notifications, and levels 3 and 4 close the progress dialog and toast obj as text.
        switch (level) {
            case 0:
                if (action == Actions.User.FOLLOW_CARRIER) {
                    FollowUser followUser = (FollowUser) obj;
                    if (followUser != null) {
                        // A notification for a carrier already in the my-follow data just flips
                        // that row's flag; an unknown carrier means the list contents changed, so
                        // the list is reloaded.
                        FollowUser followUser1 = findByCarrierId(followUser.getCarrierId());
                        if (followUser1 != null) {
                            followUser1.setFollow(true);
                            myFollowAdapter.notifyItemChanged(followUser1);
                        } else {
                            myFollowList.refresh();
                        }
                    }
                } else if (action == Actions.User.CANCEL_FOLLOW_CARRIER) {
                    FollowUser followUser = (FollowUser) obj;
                    if (followUser != null) {
                        FollowUser followUser1 = findByCarrierId(followUser.getCarrierId());
                        if (followUser1 != null) {
                            followUser1.setFollow(false);
                            myFollowAdapter.notifyItemChanged(followUser1);
                        } else {
                            myFollowList.refresh();
                        }
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
            default:
                break;
        }
    }

    /**
     * A linear scan of the my-follow data that returns the first row with that carrier id, or
     * null; the follow-me list is not searched.
     */
    public FollowUser findByCarrierId(int carrierId) {
        List<FollowUser> userInfos = myFollowAdapter.getData();
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getCarrierId() == carrierId) {
                return userInfos.get(i);
            }
        }
        return null;
    }

    public void notifyCountChanged(int change) {
        // Does nothing unless the hosting activity is ATFollowOwner, so the fragment can sit in
        // other activities without a follow count.
        if (getAttachActivity() == null || !(getAttachActivity() instanceof ATFollowOwner)) {
            return;
        }
        ((ATFollowOwner) getAttachActivity()).adjustFollowCount(change);
    }

    public void updateSelectionState() {
        // Select-all shows as checked only when the selection equals the data rows, that is the
        // item count less header and footer rows; e.g. 6 items with 1 header and no footer make 5
        // selected count as all.
        int count = myFollowAdapter.getSelectedUsers().size();
        if (count > 0) {
            selectCountView.setVisibility(View.VISIBLE);
            selectCountView.setText(String.format("已选%d位货主", count));
            if (count == myFollowAdapter.getItemCount() - myFollowAdapter.getHeaderLayoutCount() - myFollowAdapter.getFooterLayoutCount()) {
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }
        } else {
            selectCountView.setVisibility(View.INVISIBLE);
            selectAllButton.setSelected(false);
        }
    }

    public void delete() {
        // The confirm dialog hides its title and states the selection size, e.g. three selected
        // rows read "您共选中了3位货主…"; only the confirm button goes on to confirmDelete.
        new BaseDialog.Builder<>(getContext())
                .setContentView(R.layout.dialog_auth_confirm)
                .setVisibility(com.dorrivik.ymsh.R.id.tvTitle, View.GONE)
                .setText(com.dorrivik.ymsh.R.id.btnCancel, "取消")
                .setText(R.id.tvMsg, String.format("您共选中了%d位货主，确认要取消关注吗？", myFollowAdapter.getSelectedUsers().size()))
                .setOnClickListener(com.dorrivik.ymsh.R.id.btnCancel, (dialog, v) -> dismissDialog(dialog, v))
                .setOnClickListener(R.id.btnConfirm, (dialog, v) -> confirmDelete(dialog, v))
                .show();
    }

    private void confirmDelete(BaseDialog dialog, View view) {
        // The confirm dialog is dismissed before the progress dialog shows.
        dialog.dismiss();
        showDialog();
        UserLogic.getInstance().cancelFollowCarriers(myFollowAdapter.getSelectedUsers(), new SimpleHttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideDialog();
                // Taken before the selection is cleared below
                int removedCount = myFollowAdapter.getSelectedUsers().size();
                // Each selected user is removed from the adapter before the selection is cleared
                // and the count is adjusted by the negative of removedCount.
                for (int i = 0; i < myFollowAdapter.getSelectedUsers().size(); i++) {
                    myFollowAdapter.remove(myFollowAdapter.getSelectedUsers().get(i));
                }
                myFollowAdapter.clear();
                updateSelectionState();
                notifyCountChanged(-removedCount);
            }

            @Override
            public void onFailed(String err) {
                // On failure only the progress dialog closes; the selection and rows stay as they
                // were.
                hideDialog();
            }
        });
    }

    public static void dismissDialog(BaseDialog dialog, View view) {
        dialog.dismiss();
    }
}
