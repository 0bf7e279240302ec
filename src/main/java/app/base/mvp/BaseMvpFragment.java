/*
 * Base fragment for mall pages. onCreate hands the context to SignParams, records the screen size,
 * builds one HeaderView that is shared by three fields, and creates the presenter through
 * getPresenter. Requests fill signParams, sign it with buildSignParams and show the loading
 * dialog. Failures go through onResult. onDestroy closes the dialog and detaches the presenter
 * from the page.
 */
package app.base.mvp;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.common.AppUtils;
import widget.HeaderView;

/**
 * 商城页面的基类 Fragment：创建并持有 presenter，提供请求参数与签名、加载框和提示。
 * 子类在 createPresenter 里创建自己的 presenter（构造时绑定页面），页面销毁时解绑。
 */
public abstract class BaseMvpFragment extends Fragment {

    public BasePresenter presenter;

    // 当前请求的参数，每次请求前清空再放入业务字段，最后签名；params 与 signParams 是同一个表
    public HashMap<String, String> signParams = new HashMap<>();
    /**
     * params is the same map object as signParams, so writes through either name are shared.
     */
    public HashMap<String, String> params = signParams;

    // 下拉刷新头，onCreate 里创建；各页面用的名字不同，三个字段是同一个 View
    public HeaderView topBar;
    /**
     * pageView and refreshHeader are assigned the same object as topBar in onCreate.
     */
    public HeaderView pageView;
    public HeaderView refreshHeader;

    // 屏幕宽高（像素），onCreate 时取；页面也可以自己重新赋值
    public int screenWidth;
    public int screenHeight;

    private final LoadingDialog loadingDialog = new LoadingDialog();

    public abstract BasePresenter createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignParams.remember(requireContext());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The header is built from the context alone and is not added to any layout here.
        topBar = new HeaderView(requireContext(), null, 0);
        pageView = topBar;
        refreshHeader = topBar;
        // The presenter is created in onCreate, before any view exists, and getPresenter reuses it
        // later as long as the field stays non-null.
        getPresenter();
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * 放入公共参数并签名，须在业务字段都放入之后调用。
     */
    public void buildSignParams() {
        // The host activity is used as the context, while BaseActivity2 passes itself.
        SignParams.fill(getActivity(), signParams);
    }

    public void completeParams() {
        buildSignParams();
    }

    public void addCommonParams() {
        buildSignParams();
    }

    public void showLoading() {
        loadingDialog.show(getActivity());
    }

    public void beforeRequest() {
        showLoading();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showToast(String msg) {
        AppUtils.showToast(getActivity(), msg);
    }

    /**
     * 请求失败：关闭加载框，有网络时提示原因，否则提示网络中断。
     */
    public void onResult(String result) {
        dismissLoading();
        // Once the fragment has no activity, the dialog is still closed, but no toast is shown.
        if (getActivity() == null) {
            return;
        }
        if (AppUtils.isNetworkConnected(getActivity())) {
            showToast(result);
        } else {
            showToast("网络中断，请先检查您的网络");
        }
    }

    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        if (presenter != null) {
            // detachView clears the presenter's view before the fragment is destroyed, so later
            // callbacks find it null.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
