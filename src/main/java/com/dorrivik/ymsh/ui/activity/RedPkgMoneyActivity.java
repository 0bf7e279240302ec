/*
 * Shows the user's red packet records in a vertical paged list under the title "红包金额". onCreate
 * wires the views, sizes the status bar spacer, builds the list and empty view, and then requests
 * page 1. onLoadMore raises the page, the refresh menu item resets it to 1, and both call
 * requestRecords. requestRecords enqueues a PagingRedPacketRecordCallback on the
 * PagingUserMessagePresenter, and the result comes back through showRedPacketRecords. That method
 * replaces or appends rows by page, or posts DisableData or shows a toast for other codes. The
 * same three-item action sheet and the "main" EventBus handler as the other goods pages are kept
 * here.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.presenter.PagingUserMessagePresenter;
import app.presenter.PagingRedPacketRecordCallback;
import app.presenter.RedPacketRecordView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import recycler.BaseQuickAdapter2;

import app.adapter.RedPacketRecordAdapter;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

public class RedPkgMoneyActivity extends BaseGoodsActivity implements RedPacketRecordView,
        BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

  public TextView titleText;
  public RecyclerView recyclerView;
  public RedPacketRecordAdapter adapter;
  public View emptyView;
  public View barView;
  public FrameLayout skeletonLayout;
  public SkeletonScreen skeletonHelper;
  /**
   * Read by showRedPacketRecords after each response to choose between setNewData and addData. It
   * goes up in onLoadMore and is reset to 1 by refresh.
   */
  public int page = 1;
  public int pageSize = 10;
  public ActionSheetDialog menuDialog;

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ymsh_2021_activity_with_drawal_record);
    this.titleText = this.findViewById(R.id.title_text);
    this.recyclerView = this.findViewById(R.id.recycler_view);
    skeletonLayout = this.findViewById(R.id.skeleton_list_layout);
    this.titleText.setText("红包金额");
    this.findViewById(R.id.back).setOnClickListener(this);

    this.findViewById(R.id.sel_layout).setOnClickListener(this);
    this.findViewById(R.id.close_layout).setOnClickListener(this);
    barView = this.findViewById(R.id.bar);
    // The spacer is resized only when a positive status bar height is known, and otherwise the
    // layout's own height stays. The cast assumes the bar sits in a RelativeLayout.
    if (AppConfig2.statusBarHeight > 0) {
      RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) barView.getLayoutParams();
      rlp.height = AppConfig2.statusBarHeight;
      barView.setLayoutParams(rlp);
    }

    initList();
    initEmptyView();
    requestRecords();
  }

  public final void initList() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    this.recyclerView.setLayoutManager(linearLayoutManager);
    // The adapter starts with no data, and rows arrive only through setNewData and addData in
    // showRedPacketRecords.
    adapter = new RedPacketRecordAdapter(R.layout.ymsh_2021_my_integral_item, null);
    this.recyclerView.setAdapter(adapter);
    adapter.setOnLoadMoreListener(this, this.recyclerView);
    adapter.disableLoadMoreIfNotFullPage();

    ViewSkeletonScreen.Builder skeletonBuilder;
    skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonLayout);
    skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_my_integral_view);
    skeletonBuilder.shimmer(false);
    // Shown at once and hidden only by a response with code 101 and non-null data.
    skeletonHelper = skeletonBuilder.show();
  }

  public final void initEmptyView() {
    emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
    TextView emptyTxt = emptyView.findViewById(R.id.empty_txt);
    emptyTxt.setText("暂无数据");
    // The shared empty layout is reused, and here its text is recoloured for this page.
    emptyTxt.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void onLoadMore() {
    // The page is raised before requesting, so the response sees page > 1 and appends. Example:
    // page 1 loaded, first load-more sends page 2.
    page = page + 1;
    requestRecords();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void showRedPacketRecords(PagingRedPacketRecordBean b) {
    // Loading is dismissed on every response. Non-null data with code 101 updates the list, and a
    // null records list changes nothing.
    this.dismissLoading();
    PagingRedPacketRecordBean.DataBean d = b.getData();
    int code = b.getCode();
    if (d != null && code == 101) {
      skeletonHelper.hide();
      List<PagingRedPacketRecordBean.DataBean.RecordsBean> records = d.getRecords();
      if (records != null) {
        if (records.size() > 0) {
          // On later pages addData receives the records; on page 1, setNewData receives them.
          if (page > 1) {
            adapter.addData(records);
          } else {
            adapter.setNewData(records);
          }
          adapter.loadMoreComplete();
        } else {
          // Unlike the recommend page, loadMoreEnd is called before setNewData on an
          // empty first page. The empty first page still replaces the old rows.
          adapter.loadMoreEnd();
          if (page == 1) {
            adapter.setNewData(records);
          }
        }
        adapter.setEmptyView(emptyView);
      }
    } else if (code == 121 || code == 122 || code == 123) {
      // Codes 121 to 123 post DisableData with the server message instead of touching the list.
      EventBus.getDefault().post(new DisableData(b.getMsg()));
    } else {
      // A null message shows as "null". Any exception from the toast is swallowed.
      String showMsg = b.getMsg() + "";
      try {
        AppUtils.showToast(this, showMsg);
      } catch (Exception ex) {
      }
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final void requestRecords() {
    showLoading();
    // Clearing signParams keeps keys from an earlier request out of this one. Only page and size
    // are sent, with no id, before buildSignParams runs.
    signParams.clear();
    this.signParams.put("page", "" + page);
    this.signParams.put("size", "" + pageSize);
    this.buildSignParams();
    // The cast holds because createPresenter returns a PagingUserMessagePresenter.
    PagingUserMessagePresenter messagePresenter = (PagingUserMessagePresenter) presenter;
    messagePresenter.apiService.pagingRedPacketRecord(this.signParams).enqueue(new PagingRedPacketRecordCallback(messagePresenter));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(String s) {
    if (s.equals("main")) {
      finish();
    }
  }

  @Override
  public BasePresenter createPresenter() {
    return new PagingUserMessagePresenter(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back) {
      finish();
    } else if (v.getId() == R.id.sel_layout) {
      // A new sheet is built on each tap and assigned to menuDialog before it is shown, so each
      // item's cancel call reaches the dialog that was clicked.
      ActionSheetDialog.ActionSheetBuilder skeletonBuilder = new ActionSheetDialog.ActionSheetBuilder(this);
      skeletonBuilder.addSheetItem("刷新", new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onClick(View v) {
          // Restarting at page 1 makes the next response go through setNewData.
          page = 1;
          requestRecords();
          menuDialog.cancel();
        }
      })
              .addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // This activity's event handler finishes on "main".
                  EventBus.getDefault().post("main");
                  menuDialog.cancel();
                }
              })
              .addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  EventBus.getDefault().post("disable_finish");
                  menuDialog.cancel();
                }
              });
      skeletonBuilder.showTitle = false;
      skeletonBuilder.showCancel = true;
      skeletonBuilder.cancelItem.text = "取消";
      View.OnClickListener cancelClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          menuDialog.cancel();
        }
      };
      skeletonBuilder.cancelItem.listener = cancelClicker;
      menuDialog = skeletonBuilder.build();
      menuDialog.show();
    } else if (v.getId() == R.id.close_layout) {
      // Only posts "disable_finish", and this page's own handler does not react to it.
      EventBus.getDefault().post("disable_finish");
    }
  }
}
