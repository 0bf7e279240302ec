/*
 * Runs the phone-number login screen, where the driver signs in with either an SMS code or a
 * password and can also start a WeChat login. The view setup wires the inputs, the mode switch and
 * the agreement line, and updateLoginMode shows the fields for the current value of useSmsLogin.
 * Each request goes out through a logic class tagged with an action id, and the reply comes back
 * through onReceiverNotify. That callback hides the progress dialog, shows errors, or starts the
 * countdown or the user-info fetch. After a successful login it opens ATMain and finishes this
 * screen. Subclasses can hook in through onProtocolsLoaded, onUserInfoLoaded and onLoginCleanup,
 * which are empty here.
 */
package com.renlevio.transport.driver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpResponse;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATForgetPassword;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

import activity.UserLogic;

/**
 * 手机号登录界面（验证码或密码）
 */
@Route(path = "/app/loginActivity")
public class ATSmSLogin extends BaseActivity {
    /**
     * Shared by every login path: password, verify code and WeChat check all post their results
     * under multiAction ids.
     */
    public LoginLogic loginLogic = new LoginLogic(BaseApplication.getMyAppContext());
    /**
     * When true the screen is in password mode: updateLoginMode shows passwordEdit, and login()
     * requires and sends the password. When false it is in SMS-code mode.
     */
    public boolean useSmsLogin = false;
    public EditText mobileEdit;
    public EditText codeEdit;
    public View smsLayout;
    public EditText passwordEdit;

    public TextView forgetPasswordText;
    public CountdownView countdownView;
    public Button loginButton;
    public DrawableTextView privacyText;
    public TextView switchModeText;
    public IWXAPI wxApi;
    public UMShareAPI shareApi;
    /**
     * Filled by fetchProtocol on a background thread. loadProtocols only signals completion, so
     * subclasses read the text from this field and privacyPolicyContent.
     */
    public String userAgreementContent;
    public String privacyPolicyContent;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the extra put by newIntent so the number is prefilled with the cursor at its end.
        // It relies on mobileEdit assigned in initView, so initView must run first.
        String mobile = getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
            mobileEdit.setSelection(mobile.length());
        }
    }

    public static Intent newIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ATSmSLogin.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }

    private String fetchProtocol(String name, String param) throws Throwable {
        // The cache allows a response up to one minute old, plus ten seconds of staleness, so
        // reopening the screen quickly does not refetch both protocols.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES).maxStale(10, TimeUnit.SECONDS).build();
        String url = UrlConstants.Dict.URL_PROTOCOL + name;
        String data = OkHttpClientManager.getAsString(cacheControl, url);
        // Only the "data" member of the JSON reply is kept. The name then picks which field caches
        // it, and a name other than the two protocol keys is returned without being cached.
        String content = GsonHelper.getValue(data, "data");
        if (AppConfig.USERAGREEMENT.equals(name)) userAgreementContent = content;
        else if (AppConfig.PRIVACYPOLICY.equals(name)) privacyPolicyContent = content;
        return content;
    }

    /**
     * Hook called on the main thread once both protocol fetches finish, whether they succeed or
     * fail.
     */
    public void onProtocolsLoaded() {

    }

    public final Observable<String> fetchProtocolAsync(String name) {
        // Wraps the blocking fetchProtocol call so it runs on its own new thread when subscribed.
        // The mapped value and the name are the same string.
        return Observable.just(name) // 接收原始数据
                .map(param -> fetchProtocol(name, param))
                .subscribeOn(Schedulers.newThread()); // 在新线程中请求
    }

    public void loadProtocols() { // 获取协议内容
        Observable<String> userAgreement = fetchProtocolAsync(AppConfig.USERAGREEMENT);
        Observable<String> privacyPolicy = fetchProtocolAsync(AppConfig.PRIVACYPOLICY);

        // Zips the two fetches with delayError set to true and a buffer of 2. The zipper returns
        // an empty array, so the subscriber gets no protocol text and only learns that loading
        // ended.
        Observable.zipArray(new Function<Object[], String[]>() {
            @Override
            public @NonNull String[] apply(Object[] objects) throws Throwable {
                return new String[0];
            }
        }, true, 2, userAgreement, privacyPolicy)
                .subscribeOn(Schedulers.io()) // 在 IO 线程订阅
                .observeOn(AndroidSchedulers.mainThread()) // 在 UI 线程接收结果
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] strings) throws Throwable {
                        onProtocolsLoaded();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        onProtocolsLoaded();
                    }
                });
    }

    public void requestSmsCode() {
        // Ignores rapid repeat taps so that one tap sends only one SMS request.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            // An empty number and a malformed one get the same shake feedback but different
            // messages. Nothing is sent in either case.
            mobileEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toast("请输入手机号");
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            mobileEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toast("请输入正确的手机号");
            return;
        }
        showDialog();
        SmsLogic smsLogic = new SmsLogic();
        // The reply arrives in onReceiverNotify as ACTION_LOGIN_GET_SMS. That branch hides the
        // dialog shown here and starts the countdown.
        smsLogic.sendSms(multiAction(Actions.LoginAction.ACTION_LOGIN_GET_SMS), mobile);
    }

    /**
     * Trades a WeChat authorization code for an access token and openid, then fetches the user
     * profile. Both calls are synchronous HTTP requests run on an IO thread, and the result is
     * handled on the main thread.
     */
    public void loginWithWechatCode(String code) {
        showDialog();
        String appId = "YOUR_WECHAT_APP_ID";
        String secret = "YOUR_WECHAT_APP_SECRET";

        Flowable.just(code)
                .map(new Function<String, String>() {

                    @Override
                    public String apply(String code) throws Throwable {
                        // An empty code turns into an empty string that both map steps pass along.
                        // The success consumer then only logs it and closes the dialog.
                        if (StringUtil.isEmpty(code)) {
                            return "";
                        }
                        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", appId, secret, code);
                        HttpResponse accessTokenResponse = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(url);
                        String accessTokenResponseResultJson = accessTokenResponse == null ? "" : accessTokenResponse.getResult();
                        String token = GsonHelper.getValue(accessTokenResponseResultJson, "access_token");
                        String openid = GsonHelper.getValue(accessTokenResponseResultJson, "openid");
                        // A reply with no access_token turns into an error carrying the server's
                        // errmsg. It skips the second request and reaches the error consumer,
                        // which shows that text.
                        if (StringUtil.isEmpty(token)) {
                            throw new Throwable(GsonHelper.getValue(accessTokenResponseResultJson, "errmsg"));
                        }
                        String userInfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", token, openid);
                        return userInfoUrl;
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String userInfoUrl) throws Throwable {
                        if (StringUtil.isEmpty(userInfoUrl)) {
                            return "";
                        }
                        HttpResponse userInfoResponse = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(userInfoUrl);
                        String userInfoResponseResultJson = userInfoResponse == null ? "" : userInfoResponse.getResult();
                        return userInfoResponseResultJson;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        // The profile JSON is only logged here, and no login request is made from
                        // it.
                        AppLog.printD(s);
                        hideDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        hideDialog();
                        String message = throwable == null ? null : throwable.getMessage();
                        toast(message);
                    }
                });
    }

    public final IWXAPI getWxApi() {
        // The API object is created and registered only on the first call and reused after that.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    public void login() {
        String mobile = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // Each check stops at the first failure, in this order: number present, number valid, then
        // the code or password the current mode needs, then agreement.
        hideKeyboard(this);
        if (TextUtils.isEmpty(mobile)) {
            mobileEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toastShort("请输入手机号");
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            mobileEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toastShort("请输入正确的手机号");
            return;
        }
        if (!useSmsLogin && TextUtils.isEmpty(code)) {
            codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toastShort("请输入验证码");
            return;
        }
        if (useSmsLogin && TextUtils.isEmpty(password)) {
            passwordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            toastShort("请输入密码");
            return;
        }

        // The agreement line's selected state acts as the consent checkbox, toggled by
        // onPrivacyClick. Without it the login stops with only a shake and no message.
        if (!privacyText.isSelected()) {
            hideKeyboard(this);
            privacyText.startAnimation(AnimationUtils.loadAnimation(getContext(), com.renlevio.transport.driver.R.anim.shake_anim));
            return;
        }

        showDialog();
        // Both modes post under ACTION_LOGIN, so onReceiverNotify handles the reply the same way
        // whichever method was used.
        if (useSmsLogin) loginLogic.loginPassword(multiAction(Actions.LoginAction.ACTION_LOGIN), mobile, password);
        else loginLogic.loginVerifyCode(multiAction(Actions.LoginAction.ACTION_LOGIN), mobile, code);
        BaseLogic.clickListener("MENU_000200");
    }

    public void loginWithWechat() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The share API is created and configured once, and released in onDestroy. With
        // isNeedAuthOnGetUserInfo set, getPlatformInfo runs the WeChat authorization first.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(this);
            UMShareConfig shareConfig = new UMShareConfig();
            shareConfig.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(shareConfig);
        }

        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            toastShort("尚未安装微信");
            return;
        }

        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                AppLog.printD("ddddd onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                AppLog.printD("ddddd 登录后");
                String unionId = data.get("unionid");
                loginLogic.checkWechatLogin(multiAction(Actions.LoginAction.ACTION_LOGIN_WECHAT), unionId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                AppLog.printD("ddddd onError" + t.getMessage());
                hideDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                AppLog.printD("ddddd onCancel");
                hideDialog();
            }
        });
    }

    public void updateLoginMode() {
        // The fields are hidden with INVISIBLE rather than GONE, so they keep their space and the
        // layout does not jump when the mode changes. The switch text always names the other mode.
        if (useSmsLogin) {
            passwordEdit.setVisibility(View.VISIBLE);
            forgetPasswordText.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.INVISIBLE);
            switchModeText.setText("使用验证码登录");
            BaseLogic.clickListener("MENU_000202");
        } else {
            passwordEdit.setVisibility(View.INVISIBLE);
            forgetPasswordText.setVisibility(View.INVISIBLE);
            smsLayout.setVisibility(View.VISIBLE);
            switchModeText.setText("使用密码登录");
            BaseLogic.clickListener("MENU_000201");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mobileEdit = (EditText) findViewById(com.renlevio.transport.driver.R.id.et_mobile);
        // Keeps the send-code button disabled until the number passes AndroidUtil.isPhoneNumb.
        // requestSmsCode checks the number again with StringUtil.isPhoneNumber.
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                countdownView.setEnabled(AndroidUtil.isPhoneNumb(mobileEdit.getText().toString()));
            }
        });
        codeEdit = (EditText) findViewById(com.renlevio.transport.driver.R.id.et_code);
        smsLayout = findViewById(com.renlevio.transport.driver.R.id.layoutSms);
        passwordEdit = (EditText) findViewById(com.renlevio.transport.driver.R.id.et_password);
        forgetPasswordText = (TextView) findViewById(com.renlevio.transport.driver.R.id.btnReset);

        countdownView = (CountdownView) findViewById(com.renlevio.transport.driver.R.id.tv_getSms);
        countdownView.setOnClickListener(view -> {
            requestSmsCode();
        });
        loginButton = findViewById(com.renlevio.transport.driver.R.id.btnLogin);
        loginButton.setOnClickListener(v -> onLoginClick(v));

        privacyText = (DrawableTextView) findViewById(com.renlevio.transport.driver.R.id.tvPrivacy);
        switchModeText = (TextView) findViewById(com.renlevio.transport.driver.R.id.btnChange);
        switchModeText.setOnClickListener(v -> onSwitchModeClick(v));
        forgetPasswordText.setOnClickListener(v -> onForgetPasswordClick(v));
        // The span offsets below depend on this exact text. Indices 2–8 cover 《用户协议》 (characters 2
        // to 7), and indices 9–15 cover 《隐私政策》 (characters 9 to 14, the end of the 15-character
        // string). Changing the wording means updating all four setSpan ranges.
        String app_name = "同意《用户协议》和《隐私政策》";
        SpannableString styledText = new SpannableString(app_name);
        int tmpColor = ContextCompat.getColor(this, com.renlevio.transport.driver.R.color.common_accent_color);
        styledText.setSpan(new ForegroundColorSpan(tmpColor), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the accent color set by the ForegroundColorSpan but removes the default
                // link underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String type = AppConfig.USERAGREEMENT;
                AppBrowserActivity.showRuleByType(ATSmSLogin.this, type);
            }
        };
        styledText.setSpan(clickSpan, 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tmpColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), com.renlevio.transport.driver.R.color.common_accent_color);
        styledText.setSpan(new ForegroundColorSpan(tmpColor), 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(@NonNull View widget) {
                String type = AppConfig.PRIVACYPOLICY;
                AppBrowserActivity.showRuleByType(ATSmSLogin.this, type);
            }
        };
        styledText.setSpan(clickSpan, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setText(styledText);
        // The movement method is required for the ClickableSpans to receive taps. Without it the
        // two documents could not be opened.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setOnClickListener(t -> onPrivacyClick(t));
        // Brings the views into line with the initial useSmsLogin value, which is false, so the
        // screen opens in SMS-code mode.
        updateLoginMode();
    }
    /**登录按钮点击事件*/
    private void onLoginClick(View view) {
        login();
    }
    /**切换登录模式点击事件*/
    private void onSwitchModeClick(View view) {
        useSmsLogin = !useSmsLogin;
        updateLoginMode();
    }
    /**忘记密码点击事件*/
    private void onForgetPasswordClick(View view) {
        startActivity(ATForgetPassword.class);
    }
    /**隐私政策点击事件*/
    private void onPrivacyClick(View view) {
        // Toggles consent only when the text has no selection. LinkMovementMethod selects a link
        // span when it is tapped, so tapping a document link opens it without also flipping the
        // checkbox.
        if (privacyText.getSelectionStart() == -1 && privacyText.getSelectionEnd() == -1) {
            privacyText.setSelected(!privacyText.isSelected());
        }
    }

    @Override
    public int getLayoutId() {
        return com.renlevio.transport.driver.R.layout.activity_sm_slogin;
    }

    @Override
    public void onBackPressed() {
        // The cleanup hook runs here before the screen closes, again in onDestroy, and also on
        // each successful login path. An override must therefore cope with being called more than
        // once.
        onLoginCleanup();
        super.onBackPressed();
    }

    public void onLoginCleanup() {
        // 子类可覆写
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onLoginCleanup();
        // Releases the share API only if loginWithWechat created it.
        if (shareApi != null) shareApi.release();
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to the user-info reply and to the WeChat-authorization notice, which shows
        // the progress dialog.
        return new int[]{
                uiAction(),
                Actions.User.ACTION_GET_MY_USERINFO,
                Actions.LoginAction.ACTION_AUTHORIZATION_WECHAT
        };
    }

    public void onUserInfoLoaded() {

    }

    public void requestUserInfo() {
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int msgCode) {
        // A nonzero msgCode means failure, and only codes 3 and 4 produce feedback. Any other
        // nonzero code is dropped without hiding the dialog.
        if (msgCode != 0) {
            if (msgCode == 3 || msgCode == 4) {
                hideDialog();
                if (action == Actions.LoginAction.ACTION_LOGIN || action == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
                    String code = GsonHelper.getValue(String.valueOf(data), "code");
                    String msg = GsonHelper.getValue(String.valueOf(data), "message");
                    // For login and SMS replies, server code "301011" with a non-empty message
                    // gets a modal dialog instead of a toast. All other errors go through
                    // BaseLogic.getError.
                    if ("301011".equals(code) && !StringUtil.isEmpty(msg)) {
                        // 提示
                        new MessageDialog.Builder(this)
                                .setMessage(msg)
                                .show();
                        return;
                    }

                    toastShort(BaseLogic.getError(String.valueOf(data)));
                } else {
                    toastShort(String.valueOf(data));
                }
            }
            return;
        }
        if (action == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
            hideDialog();
            countdownView.start();
            toastSuccess("验证码已发送");
        } else if (action == Actions.LoginAction.ACTION_LOGIN) {
            // 请求用户基本信息
            requestUserInfo();
            if (!AppConfig.loginUserinfo) {
                hideDialog();
                onLoginCleanup();
                //发通知告诉货源列表刷新新数据
                ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
                startActivity(ATMain.class);
                finish();
            }
        } else if (action == Actions.User.ACTION_GET_MY_USERINFO) {
            onUserInfoLoaded();
            hideDialog();
            onLoginCleanup();
            //发通知告诉货源列表刷新新数据
            ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
            startActivity(ATMain.class);
            finish();
        } else if (action == Actions.LoginAction.ACTION_AUTHORIZATION_WECHAT) {
            showDialog();
        } else if (action == Actions.LoginAction.ACTION_LOGIN_WECHAT) {
            // String.valueOf turns a null into "null", so only a truly empty message moves on to
            // the user-info request. Any other value just closes the dialog.
            String msg = String.valueOf(data);
            if (!StringUtil.isEmpty(msg)) {
                hideDialog();
            } else { // 请求用户基本信息
                requestUserInfo();
            }
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }
}
