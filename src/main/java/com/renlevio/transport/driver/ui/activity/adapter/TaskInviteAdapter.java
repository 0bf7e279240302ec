/*
 * Renders a list of tasks as rows showing title, award, icon, description and progress, plus an
 * action button whose image and enabled state depend on the task type. Every button tap goes
 * through the single child-click listener. That listener drops rapid repeats and reports the click
 * through ActivityLogic. It then opens a page on the host, raises an auth prompt, or passes the
 * task to the callback. If the callback is left unset, the taps that would go to it are only
 * reported.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

import activity.ActivityLogic;

import t5.HostPage;

/**
 * 任务列表
 */
public class TaskInviteAdapter extends BaseQuickAdapter<TaskResponse.TaskBean, BaseViewHolder> {
    /**
     * Host used only to start the pages opened from button taps.
     */
    public HostPage activity;
    /**
     * Receives the tasks whose tap is not handled in this adapter; it may be null.
     */
    public ActivitySimpleCallBack<TaskResponse.TaskBean> callback;

    public TaskInviteAdapter(HostPage activity) {
        super(R.layout.item_invite_task);
        // Registers the button as a child click target; without this the listener set below never
        // fires for that view.
        addChildClickViewIds(R.id.button);
        this.activity = activity;
        setOnItemChildClickListener(childClickListener);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TaskResponse.TaskBean task) {
        // Hides the divider under the last row; e.g. with 5 items, only the row at position 4 has
        // no line.
        holder.setGone(R.id.line, holder.getBindingAdapterPosition() == getItemCount() - 1);
        holder.setText(R.id.tvTitle, task.getName());
        holder.setText(R.id.tvCoin, task.getAward());
        // Position 0 shows the plus sign before the award and 1 shows it after; any other value
        // hides both.
        holder.setGone(R.id.tvPlusBefore, task.getIntegralPlusPosition()!=0);
        holder.setGone(R.id.tvPlusAfter, task.getIntegralPlusPosition()!=1);
        ImageView imageView = holder.getView(R.id.imageView);
        LoadImageUitl.loadImage(task.getTaskIcon(), imageView);

        TextView tvDes = holder.getViewOrNull(R.id.tvDes);
        TextView tvProgress = holder.getViewOrNull(R.id.tvProgress);
        // The description and progress views are optional in the layout, so each is set only if
        // present.
        if (tvDes != null) tvDes.setText(task.getTaskDescription());
        if (tvProgress != null) {
            // An empty progress clears the text; otherwise it is wrapped, e.g. "2/5" becomes
            // "(2/5)".
            if(StringUtil.isEmpty(task.getTaskProcess())) {
                tvProgress.setText("");
            }else {
                tvProgress.setText("(" + task.getTaskProcess() + ")");
            }
        }
        boolean finished = task.isCompleted();
        ImageView btn = holder.getView(R.id.button);
        // By default a completed task gets a disabled button; types 4, 10 and 11 override this
        // below.
        btn.setEnabled(!finished);

        if (task.getTaskType() == 1) {
            btn.setImageResource(R.drawable.task_btn_complete);
        } else if (task.getTaskType() == 2) {
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (task.getTaskType() == 3) {
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (task.getTaskType() == 4) {
            btn.setImageResource(R.drawable.task_btn_get);
            // Type 4 is enabled whatever its completion, and is disabled only when progress has
            // the form "done/total" and done reaches getTotalTimes. E.g. "3/3" with 3 total times
            // disables it, while "2/3" keeps it enabled. A non-numeric first part counts as 0.
            String process = task.getTaskProcess();
            btn.setEnabled(true);
            if(!StringUtil.isEmpty(process)) {
                String[] split = process.split("/");
                if(split!= null && split.length == 2) {
                    if(StringUtil.parseInt(split[0],0) >= task.getTotalTimes()) {
                        btn.setEnabled(false);
                    }
                }
            }
        } else if (task.getTaskType() == 5) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (task.getTaskType() == 6) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (task.getTaskType() == 7) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (task.getTaskType() == 8) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (task.getTaskType() == 9) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (task.getTaskType() == 10) {
            // Invite-style types stay tappable even when completed.
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else if (task.getTaskType() == 11) {
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else {
            // Unlisted types use the "get" image and keep the completion-based enabled state.
            btn.setImageResource(R.drawable.task_btn_get);
        }

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Sets the number font once per created holder rather than on every bind; if the font
        // can't be loaded, the default typeface stays.
        TextView tvCoin = holder.getViewOrNull(R.id.tvCoin);
        if (tvCoin != null) {
            Typeface typeface = ResourcesCompat.getFont(parent.getContext(), R.font.task_number);
            if (typeface != null) {
                tvCoin.setTypeface(typeface);
            }
        }
        return holder;
    }

    public OnItemChildClickListener childClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            TaskResponse.TaskBean task = getItemOrNull(position);
            // Returns early when the position no longer maps to an item, e.g. after the list
            // changed.
            if (task == null) {
                return;
            }

            // Drops a tap that follows the previous one too quickly, so a page isn't opened twice.
            if (AndroidUtil.isFastDoubleClick()) return;

            // The click is reported before any branch runs, so it is logged even when the branch
            // below does nothing.
            ActivityLogic.getInstance().reportTaskClick(task.getId() + "", task.getActiveId() + "", null);

            // getType() is checked before getTaskType(), so a task whose type is 3 always goes to
            // the callback, whatever its task type.
            if(task.getType() == 3) {
                if(callback != null) {
                    callback.onCallBack(task);
                }
            }else if (task.getTaskType() == 1) {
                // Users who are not authed get an auth-intercept notification instead of a page.
                // Authed users are routed by identity status 1, 2 or 3, and any other status does
                // nothing.
                if(!SpUtils.getUserInfo().isAuthed()){
                    //实名认证弹窗拦截
                    ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null,0);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                    activity.startActivity(ATAddTruckOwnerInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
                    activity.startActivity(ATAddCompanyInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
                    activity.startActivity(ATAddDriverInfo.class);
                }
            } else if (task.getTaskType() == 2) {
                // For identity status 1, the truck page opens only when checkAuth returns false;
                // every other status opens it directly.
                if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                    if (UserInfoBean.checkAuth()) {
                        return;
                    }
                }
                activity.startActivity(ATAddTruck.class);
            } else if (task.getTaskType() == 3) {
                // Task type 3 only runs the auth check, and its result is not used here.
                UserInfoBean.checkAuth();
            } else if (task.getTaskType() == 8) { // 预充值
                activity.startActivity(PrepaidRechargeActivity.class);
                // Also records the menu click under a fixed code after opening the recharge page.
                BaseLogic.clickListener("MENU_000303");
            } else {
                if(callback != null) {
                    callback.onCallBack(task);
                }
            }
        }
    };

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TaskInviteAdapter setCallback(ActivitySimpleCallBack<TaskResponse.TaskBean> callback) {
        this.callback = callback;
        return this;
    }
}
