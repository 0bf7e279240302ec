/*
 * Job listing home screen: a paged list of jobs under a drop-down bar with tabs for work location,
 * sort order and a filter panel. A change in any tab updates fragment state (province, city,
 * sortType, or the filter view's own selections), closes the menu and calls recyclerView.refresh.
 * The recycler's load listener calls requestJobList with a page and page size, and that method
 * builds the request from the current state. List results come back to onReceiverNotify under
 * ACTION_DRIVER_RECRUIT_LIST and are handed to the recycler with their flag.
 */
package app.driver.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.view.dropdownmenu.DropDownMenu;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.job.activity.HomeJobDetailsActivity;
import com.renlevio.transport.driver.service.job.adapter.RecruitHomeAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.widgets.CityMenuView;
import com.renlevio.transport.driver.service.widgets.HomeFilterView;
import com.renlevio.transport.driver.service.widgets.SortMenuView;

import java.util.ArrayList;
import java.util.List;

import app.driver.logic.DriverRecruitLogic;
import app.driver.service.R;

/**
 *    desc   : 招聘首页
 */
public class RecruitHomeFragment extends TitleBarFragment {

    public DropDownMenu dropDownMenu;
    public PagerRecyclerView recyclerView;
    public RecruitHomeAdapter jobAdapter;
    public DropDownMenu.TabView cityTab;
    public DropDownMenu.TabView sortTab;
    public HomeFilterView filterView;

    /**
     * Location filter; both null means nationwide, and the tab title uses city before province.
     */
    public CityBean province;
    public CityBean city;
    /**
     * Sort code sent as positionSort: the chosen menu index plus one, so 1 is the first item and 2
     * the second.
     */
    public int sortType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_driver_recruit_home;
    }

    @Override
    public int[] getObserverActions() {
        // Only uiAction is listed here.
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dropDownMenu = findViewById(R.id.dropdownMenu);
        recyclerView = findViewById(R.id.dd_container_view);
        // requestJobList reads filterView, which only initFilterMenu creates, so a load before
        // initFilterMenu runs would find it null.
        initRecyclerView();
        initFilterMenu();
    }

    @Override
    public void initData() {
        // Starts the first list load through the recycler.
        recyclerView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int flag) {
        // Only list results are forwarded to the recycler, together with their flag; any other
        // action is ignored here.
        if (action == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST) {
            recyclerView.onReceiverNotify(obj, flag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onSortSelected(List<String> sortItems, Integer[] selectedArray) {
        dropDownMenu.closeMenu();
        // Closes the popup, then titles the tab with the chosen label; picking index 1 (工资最高) sets
        // sortType to 2 before reloading.
        sortTab.setTitle(sortItems.get(selectedArray[0]));
        sortType = selectedArray[0] + 1;
        recyclerView.refresh();
    }

    public final void initFilterMenu() {
        CityMenuView cityView = new CityMenuView(getContext());
        cityView.setSelectionListener(new CityMenuView.SelectionListener() {
            @Override
            public void onSelected(CityBean province, CityBean city) {
                dropDownMenu.closeMenu();
                // A pick stores both levels, retitles the tab and reloads the list.
                RecruitHomeFragment.this.province = province;
                RecruitHomeFragment.this.city = city;
                updateCityTabText();
                recyclerView.refresh();
            }

            @Override
            public void onReset() {
                // Reset clears both levels, so the tab shows 全国 and the request carries no
                // location codes.
                RecruitHomeFragment.this.city = null;
                RecruitHomeFragment.this.province = null;
                updateCityTabText();
                recyclerView.refresh();
            }
        });
        cityTab = dropDownMenu.addTabAndPopup("工作地 全国", cityView, 1.5f);

        List<String> sortItems = new ArrayList<>();
        sortItems.add("智能排序");
        sortItems.add("工资最高");
        SortMenuView sortMenuView = new SortMenuView(getContext());
        // The callback keeps sortItems so the chosen index maps back to its label; index 0 is
        // preselected, matching the initial sortType of 1.
        sortMenuView.setCallBack((Integer[] selectedArray) -> onSortSelected(sortItems, selectedArray));
        sortMenuView.setData(sortItems, 0);
        sortTab = dropDownMenu.addTabAndPopup("智能排序", sortMenuView, 1f);

        // The filter panel holds its own selections; its callback only closes the menu and
        // reloads, and requestJobList reads the selections through buildParams.
        filterView = new HomeFilterView(getContext())
                .setCallBack(new ActivityCallBack<HttpParams>() {
                    @Override
                    public void onActivityCallBack(HttpParams... httpParams) {
                        dropDownMenu.closeMenu();
                        recyclerView.refresh();
                    }
                });
        dropDownMenu.addTabAndPopup("筛选", filterView, 1f);
        dropDownMenu.setOnMenuListener(new DropDownMenu.OnMenuListener() {
            @Override
            public void onMenuOpened(int i) {
                // Tab indexes follow the order the tabs were added: 0 location, 1 sort, 2 filter.
                // Location and filter data are loaded when their popup opens rather than at setup,
                // and each tab logs its own click code.
                if (i == 0) {
                    cityView.ensureProvincesLoaded();
                    BaseLogic.clickListener("MENU_000275");
                }
                else if (i == 1) {
                    BaseLogic.clickListener("MENU_000276");
                }
                else if (i == 2) {
                    filterView.loadDictData();
                    BaseLogic.clickListener("MENU_000277");
                }
            }

            @Override
            public void onMenuClosed() {

            }
        });

    }

    /***
     * 初始化 招聘信息列表 相关功能
     */
    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        jobAdapter = new RecruitHomeAdapter();
        jobAdapter.setLifecycleOwner(this);
        recyclerView.setAdapter(jobAdapter);
        // Sides get dp_12 and the bottom gets ser_bottombar_height plus dp_12, with clipping
        // turned off so items draw into the padding while the last one can still scroll fully into
        // view.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.ser_bottombar_height) + getResources().getDimensionPixelOffset(R.dimen.dp_12);
        recyclerView.getListView().setPadding(padding, 0, padding, bottomPadding);
        recyclerView.getListView().setClipToPadding(false);
        recyclerView.getListView().setClipChildren(false);
        recyclerView.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        recyclerView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                requestJobList(page, pageSize);
            }
        });

        jobAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A row tap opens the job details with positionId as a string extra; when
            // getItemOrNull returns null the tap is ignored.
            JobBean job = jobAdapter.getItemOrNull(position);
            if (null != job) {
                if (AndroidUtil.isFastDoubleClick()) return;
                // 跳转到 招聘详情
                startActivity(new Intent(getContext(), HomeJobDetailsActivity.class)
                        .putExtra("positionId", String.valueOf(job.positionId)));
                BaseLogic.clickListener("MENU_000274");
            }
        });
        jobAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            JobBean job = jobAdapter.getItemOrNull(position);
            if (null != job) {
                // The intercept check runs only after the item is known to exist.
                if (shouldIntercept()) return;
                // 拨号
                if (!TextUtils.isEmpty(job.positionContactNumber)) {
                    AndroidUtil.showDial(getContext(), job.positionContactNumber);
                    DriverRecruitLogic.getInstance().countCallNumberTimes(multiAction(Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES), String.valueOf(job.positionId));
                } else {
                    AndroidUtil.showToast(getContext(), "拨打电话失败");
                }
                BaseLogic.clickListener("MENU_000273");
            }
        });
    }

    public final boolean shouldIntercept() {
        // True stops the click: either a fast repeat tap or UserInfoBean.checkerLogin returning
        // true.
        return AndroidUtil.isFastDoubleClick() || UserInfoBean.checkerLogin();
    }

    /**
     * 获取本地缓存的 位置
     */
    public final void loadLastLocation() {
        // 获取本地缓存的 位置
        province = LocationUtils.getLastProvince();
        // Fills province and city from the cached location but neither retitles the tab nor
        // reloads the list.
        city = LocationUtils.getLastCity();
    }

    public void updateCityTabText() {
        // Returns early before initFilterMenu has created the tab.
        if (null == cityTab) return;
        String address = "全国";
        if (city != null) {
            address = city.getName();
        } else if (province != null) {
            address = province.getName();
        }
        // The name is cut by StringUtil.cutString with a limit of 3 before the "工作地 " prefix is
        // added.
        address = StringUtil.cutString(address, 3);
        cityTab.setTitle("工作地 " + address);
    }

    /***
     * 获取 招聘信息列表
     */
    public final void requestJobList(int page, int pageSize) {

        // Starts from the filter panel's params and adds paging, status 0, sort code and location;
        // the province and city codes go through addParamNotNull, which gets null when no location
        // is set.
        HttpParams params = filterView.buildParams();
        params.addParam("pageNumber", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("positionStatus", "0") // 招聘状态
                .addParam("positionSort", String.valueOf(sortType))//排序方式 1=智能排序 2=工资最高
                // 招聘地点：被选择招聘信息所处的 省 的Code
                .addParamNotNull("positionWorkProvinceCode", null != province ? province.getRegionId() : null)
                // 招聘地点：被选择招聘信息所处的 市 的Code
                .addParamNotNull("positionWorkCityCode", null != city ? city.getRegionId() : null);
        // The request is tagged with multiAction of the list action, and the results go to
        // onReceiverNotify, which passes them to the recycler.
        DriverRecruitLogic.getInstance().getRecruitListByParams(multiAction(Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST), params);
    }


}
