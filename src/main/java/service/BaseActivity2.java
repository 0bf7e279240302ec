/*
 * Fragment registered under a route path. In initView it sets up a banner, two four-column grids
 * and a vertical welfare list. In initData it shows the loading dialog and starts two requests.
 * The menu request is given multiAction(ACTION_SERVICE_ITEM_LIST), and onReceiverNotify handles
 * that action and fills all three adapters. The config request reports to an inline BaseLogic and
 * only drives the banner. The dialog is hidden when the menu result or an error arrives, not when
 * the config arrives.
 */
package service;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.path.AppRoutePath;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.adapter.CommSerAdapter;
import com.renlevio.transport.driver.service.adapter.WelfareAdapter;
import com.renlevio.transport.driver.service.entity.ServiceConfig;
import com.renlevio.transport.driver.service.entity.ServiceHomeMenuResponse;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.widgets.SerDrawableIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

import app.driver.logic.LawServiceLogic;
import util.ToastUtil;

/**
 * 服务首页：服务页轮播图，常用服务、法律咨询两组入口和福利列表，菜单和轮播图由服务端下发
 */
@Route(path = AppRoutePath.Service.FRAGMENT_SERVICE_HOME)
public class BaseActivity2 extends BaseFragment {

    public Banner<ServiceConfig.BannerItem, BannerImageAdapter<ServiceConfig.BannerItem>> banner;

    public RecyclerView serviceList;
    public RecyclerView legalList;
    public RecyclerView welfareList;
    public CommSerAdapter serviceAdapter;
    public CommSerAdapter legalAdapter;
    public WelfareAdapter welfareAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.ui2f_fragment_service_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        // Ties the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new SerDrawableIndicator(getContext(), R.drawable.ser_indicator_normal, R.drawable.ser_indicator_selected));
        // The banner starts with an empty list, and showBanner supplies the items once the config
        // arrives.
        banner.setAdapter(new BannerImageAdapter<ServiceConfig.BannerItem>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, ServiceConfig.BannerItem data, int position, int size) {
                LoadImageUitl.loadImage(data.getPicturePath(), holder.imageView);
            }
        });
        // Tapping a banner image opens its pictureLink in BrowserActivity.
        banner.setOnBannerListener((data, position) -> BrowserActivity.start(getContext(), data.getPictureLink()));

        serviceList = findViewById(R.id.ui2f_rv_service);
        legalList = findViewById(R.id.ui2f_rv_legal);
        welfareList = findViewById(R.id.ui2f_rv_welfare);

        // The same adapter class serves both grids, each with its own instance and its own data.
        serviceAdapter = new CommSerAdapter(this);
        serviceList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        serviceList.setAdapter(serviceAdapter);

        legalAdapter = new CommSerAdapter(this);
        legalList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        legalList.setAdapter(legalAdapter);

        welfareAdapter = new WelfareAdapter(this);
        welfareList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        welfareList.setAdapter(welfareAdapter);
    }

    @Override
    public void initData() {
        // One dialog covers both requests. Only the menu result or an error in onReceiverNotify
        // hides it.
        showDialog();
        new LawServiceLogic().loadServiceHomeMenu(multiAction(Actions.Service.ACTION_SERVICE_ITEM_LIST));
        // Only success is handled here, so if the config fails the banner keeps its earlier state.
        new LawServiceLogic().loadServiceConfig(new BaseLogic<ServiceConfig>() {
            @Override
            public void success(int code, int action, ServiceConfig config, Object tag) {
                showBanner(config);
            }
        });
    }

    /** 服务页轮播图：pictureType 为 1 的图片 */
    private void showBanner(ServiceConfig config) {
        // Picture types are compared as strings, and "1".equals is safe for a null type. For types
        // ["1", "2", null], only the first item is kept.
        List<ServiceConfig.BannerItem> bannerItems = new ArrayList<>();
        if (config != null && config.getDriverRecruitPictureList() != null) {
            for (ServiceConfig.BannerItem item : config.getDriverRecruitPictureList()) {
                if ("1".equals(item.getPictureType())) {
                    bannerItems.add(item);
                }
            }
        }
        // The banner is hidden when no item passes the filter. setDatas still runs, so old items
        // are replaced even by an empty list.
        banner.setVisibility(bannerItems.isEmpty() ? View.GONE : View.VISIBLE);
        banner.setDatas(bannerItems);
    }

    @Override
    public int[] getObserverActions() {
        // Only this fragment's uiAction is observed, which is the channel multiAction sends the
        // menu result to.
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int type) {
        // Types 3 and 4 are handled as failures: the dialog is closed and the data is shown as a
        // toast. String.valueOf turns null into the text "null".
        if (type == 3 || type == 4) {
            hideDialog();
            ToastUtil.show(String.valueOf(data));
            return;
        }
        // Other types and actions are ignored. A type-0 result whose data is not a
        // ServiceHomeMenuResponse closes the dialog but leaves the lists unchanged.
        if (type == 0 && action == Actions.Service.ACTION_SERVICE_ITEM_LIST) {
            hideDialog();
            if (data instanceof ServiceHomeMenuResponse) {
                showMenu((ServiceHomeMenuResponse) data);
            }
        }
    }

    private void showMenu(ServiceHomeMenuResponse menu) {
        List<ServiceItem> services = new ArrayList<>();
        // 贷款、加油、话费三个固定入口排在常用服务前面
        addIfNotNull(services, menu.getLoan());
        // Missing fixed entries are skipped without leaving gaps. With loan null, oil and phone
        // bill present, and services [A, B], the grid reads oil, phone bill, A, B.
        addIfNotNull(services, menu.getOil());
        addIfNotNull(services, menu.getPhoneBill());
        if (menu.getServices() != null) {
            services.addAll(menu.getServices());
        }
        serviceAdapter.setNewInstance(services);
        // Each adapter gets a new list. A missing section becomes an empty list, which clears that
        // grid instead of keeping old entries.
        legalAdapter.setNewInstance(menu.getLegalAdvice() == null ? new ArrayList<>() : new ArrayList<>(menu.getLegalAdvice()));
        ServiceItem welfare = menu.getWelfare();
        // Welfare shows the product list of one ServiceItem. A missing item or a missing list both
        // give an empty list.
        welfareAdapter.setNewInstance(welfare == null || welfare.getSerProductList() == null
                ? new ArrayList<>() : new ArrayList<>(welfare.getSerProductList()));
    }

    /**
     * Keeps null entries out of the services grid; the order of calls decides the order of the
     * entries.
     */
    private static void addIfNotNull(List<ServiceItem> list, ServiceItem item) {
        if (item != null) {
            list.add(item);
        }
    }
}
