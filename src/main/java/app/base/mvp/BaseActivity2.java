/*
 * Base activity for mall pages. It hands itself to SignParams when created and keeps one request
 * parameter map that can be reached under three field names. It wraps a LoadingDialog behind
 * several alias methods. The static fields are shared by every activity in the process, and
 * onLoginSuccess switches on clipboard recognition.
 */
package app.base.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import app.common.AppUtils;
import app.ui.dialog.DisableDialog;

/**
 * 商城页面的基类 Activity：请求参数与签名、加载框、登录状态。
 * 子类里的 params、map 和 signParams 是同一个参数表，几组同义的方法也做同一件事。
 */
public class BaseActivity2 extends AppCompatActivity {

    // 商城应用类型，随设置和导航模板请求发送
    public static String appType = "1";
    // 最近一次识别过的剪切板内容，同一段文字不重复搜索
    public static String pendingLink = "";
    // 商城登录成功后才识别剪切板
    public static boolean loginSucceeded = false;

    // 当前请求的参数，每次请求前清空再放入业务字段，最后签名
    public HashMap<String, String> signParams = new HashMap<>();
    /**
     * params and map point to the same HashMap as signParams; they are not copies, so a put
     * through any name shows up in all three.
     */
    public HashMap<String, String> params = signParams;
    public HashMap<String, String> map = signParams;
    // 账号被停用时的提示框，多次提示复用同一个
    public DisableDialog disableDialog;

    private final LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SignParams receives the activity at creation, before any subclass request can call
        // buildSignParams.
        SignParams.remember(this);
    }

    /**
     * 放入公共参数并签名，须在业务字段都放入之后调用。
     */
    public void buildSignParams() {
        // fill works on signParams in place, so business fields put in after this call stay out of
        // the signature.
        SignParams.fill(this, signParams);
    }

    public void appendCommonParams() {
        buildSignParams();
    }

    public void addCommonParams() {
        buildSignParams();
    }

    public void onHttpLoading() {
        buildSignParams();
    }

    public void onLoginSuccess() {
        // Because the flag is static, it stays true for every later activity in the process.
        loginSucceeded = true;
    }

    public void showLoading() {
        loadingDialog.show(this);
    }

    public void onLoadstart() {
        showLoading();
    }

    public void prepareRequest() {
        showLoading();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    public void offLoadend() {
        dismissLoading();
    }

    /**
     * 带图标的居中提示。
     */
    public void showImageToast(String text, int imageRes) {
        AppUtils.showImageToast(this, text, imageRes);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before the activity goes away, so it does not outlive the
        // activity's window.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
