/*
 * Shows a list of tasks in two row layouts chosen per item. A tap on a row's button becomes an
 * action picked by task type: opening a profile, truck, recharge or product screen, handing the
 * task to the caller's callback, or fetching a page URL and opening it in a browser. Each tap on a
 * present item that is not a fast repeat is first reported through ActivityLogic. The host page
 * given to the constructor starts screens and shows a loading dialog. Binding sets texts, the
 * icon, an optional background image and divider, and a button whose picture and enabled state
 * depend on task type.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.driver.logic.LawServiceLogic;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

import activity.ActivityLogic;

import t5.HostPage;

public class TaskAdapter extends BaseMultiItemQuickAdapter<TaskResponse.TaskBean, BaseViewHolder> {

    /**
     * This background image is loaded into each row's bgView when non-empty. setBgUrl does not
     * rebind rows, so set it before rows bind.
     */
    public String bgUrl;
    public HostPage host;
    /**
     * When true, every row except the last shows its divider line.
     */
    public boolean showDivider = false;

    public OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // A position with no item ends the tap silently, as does a tap AndroidUtil reports as
            // a fast repeat.
            TaskResponse.TaskBean task = getItemOrNull(position);
            if (task == null) return;
            if (AndroidUtil.isFastDoubleClick()) return;
            // Only type 14 reports the oa_number from its task params. Other types, and a type 14
            // task without params, report null.
            if (task.getTaskType() == 14)
                ActivityLogic.getInstance().reportTaskClick("" + task.getId(), "" + task.getActiveId(), task.getTaskParams() == null ? null: task.getTaskParams().getOa_number());
            else
                ActivityLogic.getInstance().reportTaskClick("" + task.getId(), "" + task.getActiveId(), null);
            if (task.getTaskType() == 1) {//完善资料
                // Type 1 requires a verified user. Otherwise an AUTH_INTERCEPT notice is sent and
                // nothing opens. A verified user goes to the form for identity status 1, 2 or 3,
                // and any other status does nothing.
                if (!SpUtils.getUserInfo().isAuthed()) {
                    //未认证，发送认证拦截通知
                    ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null, 0);
                    return;
                }
                if (SpUtils.getUserInfo().getIdentityStatus() == 1) {//车主
                    host.startActivity(ATAddTruckOwnerInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {//物流公司
                    host.startActivity(ATAddCompanyInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {//司机
                    host.startActivity(ATAddDriverInfo.class);
                }
            } else if (task.getTaskType() == 2) {
                // Because && short-circuits, checkAuth is called only when the identity status is
                // 1. If it returns true the tap ends; otherwise the add-truck screen opens.
                if (SpUtils.getUserInfo().getIdentityStatus() == 1 && UserInfoBean.checkAuth())
                    return;
                host.startActivity(ATAddTruck.class);
            } else if (task.getTaskType() == 3) {
                // The return value is ignored; this call is the whole action for type 3.
                UserInfoBean.checkAuth();
            } else if (task.getTaskType() == 4 || task.getTaskType() == 5 || task.getTaskType() == 6 || task.getTaskType() == 7 || task.getTaskType() == 14) {
                // Types 4 to 7 and 14 are left to the callback set through setCallback. Without a
                // callback, the tap does nothing after being reported.
                if (callback != null) callback.onCallBack(task);
            } else if (task.getTaskType() == 8) {//话费充值
                host.startActivity(PrepaidRechargeActivity.class);
                BaseLogic.clickListener("MENU_000303");
            } else if (task.getTaskType() == 9 || task.getTaskType() == 12) {
                ATTaskProductList.startWithTask(host.getContext(), task);
            } else if (task.getTaskType() == 13) {//充值返利
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
            } else if (task.getTaskType() == 15) {//进入油卡商城
                // A loading dialog covers the URL request and is hidden in the response callback.
                // The browser is started through ObserverManager.post, using the url read from
                // data.url of the response.
                host.showDialog();
                BaseLogic.clickListener("MENU_000306");
                new LawServiceLogic();
                BaseLogic.getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String response) {
                        host.hideDialog();
                        String url = GsonHelper.getValue(response, "data", "url");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(host.getContext(), url);
                            }
                        });
                    }
                });
            } else if (task.getTaskType() == 16) {
                UMPageUtil.openHomePage();
                BaseLogic.clickListener("MENU_000307");
            } else if (task.getType() == 3) {
                ATTaskProductList.startWithTask(host.getContext(), task);
            }
        }
    };
    public ActivitySimpleCallBack<TaskResponse.TaskBean> callback;

    /**
     * Registers the two row layouts, sets the button as the clickable child view and attaches the
     * click listener above.
     */
    public TaskAdapter(HostPage host) {
        super();
        addItemType(TaskResponse.TaskBean.LAYOUT_TASK, R.layout.item_task);
        addItemType(TaskResponse.TaskBean.LAYOUT_TASK_SIMPLE, R.layout.item_task_simple);
        addChildClickViewIds(R.id.button);
        this.host = host;
        setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    public int getDefItemViewType(int position) {
        // If there is no item at that position, the row falls back to the full layout; otherwise
        // the item picks its own layout.
        TaskResponse.TaskBean task = getItemOrNull(position);
        if (task == null) return TaskResponse.TaskBean.LAYOUT_TASK;
        return task.getItemType();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TaskResponse.TaskBean item) {
        if (!StringUtil.isEmpty(bgUrl)) {
            // Nothing is loaded when bgUrl is empty.
            LoadImageUitl.loadBg(bgUrl, holder.getViewOrNull(R.id.bgView));
        }
        View line = holder.getViewOrNull(R.id.line);
        // getViewOrNull lets a layout without the line skip this step. With 5 rows and showDivider
        // set, position 4 hides its line while positions 0 to 3 show it.
        if (line != null) line.setVisibility(showDivider && holder.getBindingAdapterPosition() != getItemCount() - 1 ? View.VISIBLE: View.GONE);
        holder.setText(R.id.tvTitle, item.getName());
        holder.setText(R.id.tvCoin, item.getAward());
        // At most one plus sign shows: value 0 keeps tvPlusBefore, 1 keeps tvPlusAfter, and any
        // other value hides both.
        holder.setGone(R.id.tvPlusBefore, item.getIntegralPlusPosition() != 0);
        holder.setGone(R.id.tvPlusAfter, item.getIntegralPlusPosition() != 1);
        ImageView icon = holder.getView(R.id.imageView);
        LoadImageUitl.loadImage(item.getTaskIcon(), icon);
        TextView tvDes = holder.getViewOrNull(R.id.tvDes);
        TextView tvProgress = holder.getViewOrNull(R.id.tvProgress);
        if (tvDes != null) tvDes.setText(item.getTaskDescription());
        if (tvProgress != null) {
            // Progress is wrapped in parentheses, so "2/5" shows as "(2/5)". An empty value clears
            // text left over from a recycled row.
            if (StringUtil.isEmpty(item.getTaskProcess())) {
                tvProgress.setText("");
            } else {
                tvProgress.setText("(" + item.getTaskProcess() + ")");
            }
        }
        // Completed tasks start with a disabled button. Types 4, 10 and 11 override this below.
        boolean disable = item.isCompleted();
        ImageView btn = holder.getView(R.id.button);
        btn.setEnabled(!disable);
        if (item.getTaskType() == 1) {
            btn.setImageResource(R.drawable.task_btn_complete);
        } else if (item.getTaskType() == 2) {
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 3) {
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 4) {
            btn.setImageResource(R.drawable.task_btn_get);
            // Type 4 re-enables the button whatever the completed flag says. It disables it only
            // when the first part of a two-part "a/b" progress reaches getTotalTimes, so "3/3"
            // with a total of 3 disables it and "2/3" leaves it on. An unparsable first part
            // counts as 0 through parseInt's default. Progress that does not split into exactly
            // two parts leaves the button enabled.
            String process = item.getTaskProcess();
            btn.setEnabled(true);
            if (!StringUtil.isEmpty(process)) {
                String[] arr = process.split("/");
                if (arr != null && arr.length == 2) {
                    int tCount = StringUtil.parseInt(arr[0], 0);
                    if (tCount >= item.getTotalTimes()) { //已领取的次数达到总的领取次数
                        btn.setEnabled(false);
                    }
                }
            }
        } else if (item.getTaskType() == 5) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 6) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 7) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 8) {//充话费
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 9) {
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 10) {//邀请成员
            // Types 10 and 11 keep the button tappable even when the task is completed.
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else if (item.getTaskType() == 11) {//邀请成员
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else {
            btn.setImageResource(R.drawable.task_btn_get);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The number font is applied once when a holder is created rather than on each bind. A
        // layout without tvCoin, or a null font, keeps the default typeface.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        TextView tvCoin = holder.getViewOrNull(R.id.tvCoin);
        if (tvCoin != null) {
            Typeface typeface = ResourcesCompat.getFont(parent.getContext(), R.font.task_number);
            if (typeface != null) tvCoin.setTypeface(typeface);
        }
        return holder;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public TaskAdapter setCallback(ActivitySimpleCallBack<TaskResponse.TaskBean> callback) {
        this.callback = callback;
        return this;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
