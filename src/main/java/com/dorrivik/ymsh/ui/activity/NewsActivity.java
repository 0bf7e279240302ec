/*
 * Lists the user's messages grouped by the date part of each record's creation time, loading page
 * by page as the list scrolls, with a bar that invites the user to turn on notifications.
 * Responses land in showUserMessages, which rebuilds the groups on page 1 and merges later pages
 * into existing groups through dateIndexMap. For that to work, newsGroups, dateIndexMap and
 * dateGroupCount must always change together. The notification bar is re-evaluated on create, on a
 * tap of its open button and when the settings screen returns with request code 101. Its close
 * button stores a preference that keeps the bar hidden.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.NewsOneData;
import com.dorrivik.ymsh.model.PagingUserMessageBean;

import app.presenter.UserMessageView;
import app.presenter.PagingUserMessageCallback;
import app.presenter.UserMessagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.GridLayoutFactory;
import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

import app.adapter.NewsDateAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;
import app.config.AppConfig2;

/**
 * 我的消息
 */
public class NewsActivity extends BaseGoodsActivity implements UserMessageView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {
    public LinearLayout msgLayout;

    public int page = 1, pageSize = 10;
    public RecyclerView newsList;
    public NewsDateAdapter adapter;
    /**
     * Groups appear in the order their dates are first seen, and each holds the records of one
     * date. The same list object is given to the adapter on every page.
     */
    public List<NewsOneData> newsGroups = new ArrayList<>();
    /**
     * The key is the text before the first space of createTime, and the value is that group's
     * position in newsGroups.
     */
    public HashMap<String, Integer> dateIndexMap = new HashMap<>();//分组下标
    /**
     * Stays equal to newsGroups.size(), because both are reset and grown together, and serves as
     * the index given to the next new date.
     */
    public int dateGroupCount = 0;//分组数量
    public View emptyView;
    public ActionSheetDialog dialog;

    /**
     * Hidden whenever ImageLoader.isNotificationEnabled returns true. Otherwise it shows only
     * while the notify_status preference, which defaults to true, has not been set false by the
     * close button.
     */
    public final void updateNotifyBar() {
        if (ImageLoader.isNotificationEnabled(this)) {
            msgLayout.setVisibility(View.GONE);
        } else {
            boolean bool = (Boolean) AppUtils.getPreference(this, "notify_status", true);
            if (bool) {
                msgLayout.setVisibility(View.VISIBLE);
            } else {
                msgLayout.setVisibility(View.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        onLoadstart();
        // Cleared first so that keys from an earlier request are not sent again.
        map.clear();
        map.put("page", page + "");
        map.put("size", pageSize + "");
        onHttpLoading();
        // The cast holds only because createPresenter returns a UserMessagePresenter.
        UserMessagePresenter userMessagePresenter = (UserMessagePresenter) presenter;
        userMessagePresenter.apiService.pagingUserMessage(map).enqueue(new PagingUserMessageCallback(userMessagePresenter));
    }

    public final void showEmptyView() {
        // Inflated without a parent, so it is given explicit match-parent params below to fill the
        // list area.
        emptyView = this.getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_txt);
        emptyTxt.setText("暂无数据");
        emptyTxt.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // Requests the next page. Because page is now above 1, showUserMessages keeps the existing
        // groups and merges the new records into them.
        page++;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        if (event.equals("main")) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both settings intents below are started with request code 101, so returning from either
        // one re-checks whether the bar should show.
        if (requestCode == 101) {
            updateNotifyBar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.open_msg_layout) {
            updateNotifyBar();
            ApplicationInfo appInfo = getApplicationInfo();
            String packageName = getApplicationContext().getPackageName();
            Intent localIntent = null;
            int uid = appInfo.uid;
            try {
                // On API 26 and later the package goes in EXTRA_APP_PACKAGE. Older releases get
                // app_package and app_uid extras on the same action instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent = new Intent();
                    //android 8.0引导
                    localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                    localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                } else {
                    localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra("app_package", packageName);
                    localIntent.putExtra("app_uid", uid);
                }
                startActivityForResult(localIntent, 101);
            } catch (Exception e) {
                // If no activity can handle the notification settings intent,
                // startActivityForResult throws. The general settings screen then opens under the
                // same request code, so onActivityResult still re-checks the bar.
                localIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(localIntent, 101);
            }
        } else if (v.getId() == R.id.close_msg_layout) {
            // Stores false under notify_status, so later calls to updateNotifyBar keep the bar
            // hidden while notifications stay off.
            AppUtils.putPreference(this, "notify_status", false);
            msgLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this)
                    .addSheetItem("刷新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View v) {
                            // Resetting page to 1 makes showUserMessages drop the old groups and
                            // rebuild them from the response.
                            page = 1;
                            loadData();
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("main");
                            dialog.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("disable_finish");
                            dialog.cancel();
                        }
                    });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            };
            dialog = builder.build();
            dialog.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_news);
        View bar = (View) findViewById(R.id.bar);
        msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
        newsList = (RecyclerView) findViewById(R.id.news_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.open_msg_layout).setOnClickListener(this);
        findViewById(R.id.close_msg_layout).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        // The cast requires the bar to sit in a LinearLayout in this layout.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            bar.setLayoutParams(params);
        }
        newsList.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(this, false));
        adapter = new NewsDateAdapter();
        newsList.setAdapter(adapter);
        adapter.setPreLoadNumber(5);
        // Scrolling toward the end calls onLoadMore, which requests the next page.
        adapter.setOnLoadMoreListener(this, newsList);
        adapter.openLoadAnimation();
        showEmptyView();
        loadData();
        // Runs last, once msgLayout is bound, so the bar starts in the right state.
        updateNotifyBar();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showUserMessages(PagingUserMessageBean bean) {
        offLoadend();
        PagingUserMessageBean.DataBean data = bean.getData();
        int code = bean.getCode();
        // Only code 101 with non-null data is handled as success. Codes 121, 122 and 123 are
        // posted as DisableData, any other code is shown as a toast, and toast errors are
        // swallowed.
        if (data == null || code != 101) {
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            } else {
                String msg = "" + bean.getMsg();
                try {
                    AppUtils.showToast(this, msg);
                } catch (Exception e) {
                }
            }
        } else {
            List<PagingUserMessageBean.DataBean.RecordsBean> list = data.getRecords();
            if (list != null) {
                //刷新时重置分组
                if (page == 1) {
                    newsGroups.clear();
                    dateIndexMap.clear();
                    dateGroupCount = 0;
                }
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        PagingUserMessageBean.DataBean.RecordsBean item = list.get(i);
                        String dateTime = item.getCreateTime();
                        // Splits on spaces and keys on the first piece; a createTime with no space
                        // uses the whole string. For example, page 1 records timed "D1 10:00", "D1
                        // 09:00" and "D2 08:00" give D1 at index 0 with two records and D2 at
                        // index 1. If page 2 then begins with "D2 07:00", that record joins group
                        // 1 instead of opening a new group.
                        String[] dateItem = dateTime.split(" ");
                        Integer index = dateIndexMap.get(dateItem[0]);
                        if (null == index) {
                            dateIndexMap.put(dateItem[0], dateGroupCount);//分组下标索引
                            dateGroupCount++;
                            ArrayList<PagingUserMessageBean.DataBean.RecordsBean> newsItems = new ArrayList<>();
                            newsItems.add(item);
                            NewsOneData newsOneData = new NewsOneData(dateItem[0], newsItems);
                            newsGroups.add(newsOneData);
                        } else {
                            newsGroups.get(index).getNewsList().add(item);
                        }
                    }
                    // The whole group list is passed, not just this page, because records may have
                    // been added to groups that are already shown.
                    adapter.setNewData(newsGroups);
                    adapter.loadMoreComplete();
                } else {
                    // An empty page stops further load-more. On page 1 the groups are cleared and
                    // the adapter is given the empty list, so the empty view appears.
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        newsGroups.clear();
                        adapter.setNewData(newsGroups);
                    }
                }
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new UserMessagePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
