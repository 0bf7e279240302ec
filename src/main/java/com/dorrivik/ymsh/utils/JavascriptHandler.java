/*
 * Exposes methods to a WebView's JavaScript through @JavascriptInterface, so page scripts can copy
 * text, open native screens, read stored user preferences as JSON, start authorization dialogs and
 * jump to external shopping apps, WeChat mini programs or in-app web pages. Most jump methods
 * follow one fallback chain. They use a scheme intent when the target app is installed and a
 * scheme URL is given, otherwise a mini program request through the WeChat SDK, otherwise
 * WebPagePJWActivity with a web URL. openPddAuth sends a signed Retrofit request whose response
 * goes to CheckPddAuthSucc, which stores the returned URLs in fields and then calls pddAuth.
 * Static fields hold Kepler task state shared by every instance.
 */
package com.dorrivik.ymsh.utils;

import app.common.AppUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.ui.dialog.PddAuthDialog;
import app.ui.dialog.AuthDialogBase;

import app.config.AppConfig2;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CloseTbAuthData;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.ui.activity.AliAuthWebViewActivity;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import app.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import app.net.PddAuthService;

public class JavascriptHandler {
    /**
     * Host for every intent, toast and dialog; isBack and isClose cast it to
     * AliAuthWebViewActivity when position is 4.
     */
    public Activity activity;
    public int position;
    public ProgressDialog Pddialog;
    /**
     * Authorization state and fallback targets written by CheckPddAuthSucc for code 601 and read
     * by pddAuth and launchLittleAppbyPDD; they keep their last values between calls.
     */
    public boolean isAuth=false;
    public String H5Url="";
    public String microAppId="";
    public String path="";


    /**
     * position selects screen-specific behaviour; only the value 4 is tested, by isBack and
     * isClose.
     */
    public JavascriptHandler(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Opens mini program wxAppid at pddAuthWebPagePath through the app's own WeChat registration,
     * or the web page tbAuthWebUrl tagged type pdd when WeChat is not installed; any exception
     * ends in a fixed toast instead of propagating.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void launchLittleAppbyPDD(Activity activity, String tbAuthWebUrl, String wxAppid, String pddAuthWebPagePath) {

        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);
            if (!api.isWXAppInstalled()) {
                activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl).putExtra("type", "pdd"));
            } else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = wxAppid;
                req.path = pddAuthWebPagePath;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        } catch (Exception e) {
            AppUtils.showToast(activity,"需要打开悬浮窗权限");
        }
    }

    /**
     * Handles the checkPddAuth response by code: 601 means authorization is needed, 101 is
     * ignored, 121 to 123 post a DisableData event with the server message, and any other code
     * shows that message as a toast. Example: code 122 with message m posts DisableData(m) and
     * changes no field.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void CheckPddAuthSucc(CheckPddAuthBean checkPddAuthBean) {

        if (checkPddAuthBean == null) {
            return;
        }

        int i = checkPddAuthBean.getCode();
        CheckPddAuthBean.DataBean data = checkPddAuthBean.getData();
        // A 601 without data must return here because that case dereferences data; the other codes
        // only read the message, so null data is fine for them.
        if(data==null && i==601){
            return;
        }
        switch (i) {
            case 601:
                // isAuth is cleared just before pddAuth, so this path always reaches the
                // PddAuthDialog branch.
                isAuth=false;
                H5Url=data.getUrl();
                // Without a wechatApp block, microAppId and path keep whatever an earlier response
                // stored.
                if(data.getWechatApp()!=null){
                    microAppId=data.getWechatApp().getAppId();
                    path=data.getWechatApp().getPath();
                }
                pddAuth(data.getSchemaUrl(),data.getUrl());
                break;
            case 101:
                break;
            case 122:
            case 121:
            case 123:
                EventBus.getDefault().post(new DisableData(checkPddAuthBean.getMsg()));
                break;
            default:
                AppUtils.showToast(activity,checkPddAuthBean.getMsg());
                break;
        }

    }


    /**
     * When isAuth is set, opens the store app by scheme if either package check finds it,
     * otherwise the mini program from the stored fields; when unset, shows PddAuthDialog with both
     * URLs and the stored path.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void pddAuth(String schemaUra, String pddWebPageUrl) {
        if (isAuth) {
            //判断是否拥有拼多多
            boolean havePPDAPP = ImageLoader.isAppInstalled(activity, "com.xunmeng.pinduoduo")
                    || ImageLoader.isPackageInstalled(activity, "com.xunmeng.pinduoduo");
            if (havePPDAPP) {
                ImageLoader.openPddApp(activity,schemaUra,pddWebPageUrl,path);
            } else {
                launchLittleAppbyPDD(activity,H5Url,microAppId,path);
            }
        } else {
            PddAuthDialog mPddAuthDialog = new PddAuthDialog(activity, schemaUra, pddWebPageUrl,path);
            mPddAuthDialog.showDialog();
        }
    }

    /**
     * Reuses one ProgressDialog: the first call creates an indeterminate, non-cancelable dialog;
     * later calls update the text only while it is visible, so a dismissed dialog is shown again
     * with its earlier title and message.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, title, message,
                    true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Dismisses only a visible dialog; the instance is kept for reuse by showProgressDialog.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 复制文本到剪贴板
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void copyText(String msg) {
        ImageLoader.copyToClipboard(activity, msg);
        AppUtils.showImageToast(activity,"复制成功",R.drawable.ymsh_2021_toast_img);

    }

    /**
     * Opens CommodityActivity290 with every value as a String extra; concatenating with an empty
     * string turns a null argument into the text null rather than leaving the extra out. uuid
     * travels as tbGoodsId and type as thirdSource.
     */
    @JavascriptInterface
    public void goGoodsDetail(String id, String goodsId, String uuid, String type, String source) {
        activity.startActivity(new Intent(activity, CommodityActivity290.class)
                .putExtra("id", id + "")
                .putExtra("goodsId", goodsId + "")
                .putExtra("tbGoodsId", uuid + "")
                .putExtra("thirdSource", type + "")
                .putExtra("goodsSource", source + "")
        );
    }

    @JavascriptInterface
    public void isBack() {
        // JavaScript interface methods are called off the main thread, so the back press is posted
        // to the UI thread; any other position makes this a no-op.
        if (position == 4) {
            ((AliAuthWebViewActivity) activity).runOnUiThread(((AliAuthWebViewActivity) activity)::onBackPressed);
        }
    }

    @JavascriptInterface
    public void isClose() {
        // Same position guard as isBack, but finish is called directly from the bridge thread.
        if (position == 4) {
            ((AliAuthWebViewActivity) activity).finish();
        }
    }

    /**
     * Returns the stored user, merchant, app and mobile preferences as a JSON string, each an
     * empty string when unset, plus a fixed app version and app name.
     */
    @JavascriptInterface
    public String pubrep() {
        String userId = (String) AppUtils.getPreference(activity, "user_id", "");
        String merchantId = (String) AppUtils.getPreference(activity, "merchant_id", "");
        String appId = (String) AppUtils.getPreference(activity, "app_id", "");
        String mob = (String) AppUtils.getPreference(activity, "mobile_key", "");
        JSONObject obj2 = new JSONObject();
        try {
            obj2.put("merchantId", merchantId);
            obj2.put("appId", appId);
            obj2.put("userId", userId);
            obj2.put("mobile", mob);
            obj2.put("appversion", "1.4.3");
            obj2.put("appname", "ymsh");
        } catch (JSONException e) {

        }

        return obj2.toString();
    }

    /**
     * Builds request parameters from stored preferences, signs them and asks the server for the
     * authorization state; the answer is handled asynchronously by CheckPddAuthSucc.
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void openPddAuth() {
        HashMap<String, String> map = new HashMap<>();
        String userId = (String) AppUtils.getPreference(activity, "user_id", "");
        String merchantId = (String) AppUtils.getPreference(activity, "merchant_id", "");
        String appId = (String) AppUtils.getPreference(activity, "app_id", "");

        map.put("merchantId", "" + merchantId);
        map.put("appId", "" + appId);
        map.put("userId", "" + userId);
        map.put("devVersion", "1.4.3");
        // The signature is the digest of the joined parameters followed by a key, taken before
        // sign is added so it never covers itself; changing the map after this point would make it
        // stale.
        String urlParam = ImageLoader.joinParams(map);
        //这里拼接自定义秘钥key
        String generSiture = urlParam + "YOUR_SIGN_KEY";
        map.put("sign", ImageLoader.digest(generSiture));

        AppUtils.getApiClient().create(PddAuthService.class).checkPddAuth(map).enqueue(new Callback<CheckPddAuthBean>() {

            @Override
            public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
                // A null body, as Retrofit gives for an error status, is dropped silently; only
                // transport failures reach onFailure.
                if (response.body() != null) {
                    CheckPddAuthSucc(response.body());
                }
            }

            @Override
            public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
                // Retrofit delivers these callbacks on the Android main thread, so the toast can
                // be shown directly.
                AppUtils.showToast(activity, t.getMessage());
            }
        });
    }


    /**
     * Resets AppConfig2.authState to 0 before showing AuthDialogBase with the given URL and
     * message.
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void openTbAuthEx(String url, String msgstr) {
        JSONObject obj2 = new JSONObject();
        try {
            obj2.put("url", url);
            obj2.put("msgstr", msgstr);
        } catch (JSONException ioException) {
            ioException.printStackTrace();
        }
        AppConfig2.authState = 0;

        new AuthDialogBase(activity, url, msgstr).showDialog();
    }


    /**
     * 跳出外部应用
     */
    @JavascriptInterface
    public void goJumpApp(String type, String schemaUra, String userName, String path, String tbAuthWebUrl) {
        // Dispatches on type pdd, jd or jx, and any other value does nothing. A null type throws
        // inside the try and is swallowed like every other failure here. The path parameter
        // shadows the path field. Example: type pdd, blank schemaUra, WeChat installed, userName g
        // and path p sends a request for mini program g at page p.
        Log.e("litt","type = "+type+" schemaUrl = "+schemaUra);
        try {
            if (type.equals("pdd")) {
                boolean havePPDAPP = ImageLoader.isAppInstalled(activity, "com.xunmeng.pinduoduo")
                        || ImageLoader.isPackageInstalled(activity, "com.xunmeng.pinduoduo");

                // The app is opened by scheme only when a scheme URL is supplied and the package
                // is found; if either is missing, control falls through to the WeChat route.
                if (!AppUtils.isBlank(schemaUra) && havePPDAPP) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemaUra));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);

                    if (!api.isWXAppInstalled()) {
                        activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                    } else {
                        // The web page is used only when both userName and path are blank; either
                        // one alone is enough to send the mini program request.
                        if (AppUtils.isBlank(userName) && AppUtils.isBlank(path)) {
                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = userName;
                            req.path = path;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        }
                    }
                }
            } else if (type.equals("jd")) {
                boolean havePJDAPP = ImageLoader.isAppInstalled(activity, "com.jingdong.app.mall")
                        || ImageLoader.isPackageInstalled(activity, "com.jingdong.app.mall");

                // Opens the scheme in the installed app through the Kepler web view service; the
                // parameter, handler and returned task go to static fields shared by all
                // instances.
                if (!AppUtils.isBlank(schemaUra) && havePJDAPP) {

                    mKeplerAttachParameter = new KeplerAttachParameter();
                    mHandler = new Handler();
                    mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(activity, schemaUra, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);

                    if (!api.isWXAppInstalled()) {
                        activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                    } else {
                        if (AppUtils.isBlank(userName) && AppUtils.isBlank(path)) {
                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = userName;
                            req.path = path;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        }
                    }
                }
            } else if (type.equals("jx")) {
                // jx has no app check and goes straight to the mini program or web page route.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);

                if (!api.isWXAppInstalled()) {
                    activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                } else {
                    if (AppUtils.isBlank(userName) && AppUtils.isBlank(path)) {
                        activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                    } else {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName;
                        req.path = path;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    //跳转拼多多或京东（App 或小程序）
    @JavascriptInterface
    public void toCpsApp(String type, String schemaUra, String url, String path) {
        // Unlike goJumpApp, equals is called on the literal, so a null type matches nothing and
        // returns without error.
        Log.e("toCpsApp","type = "+type+" schemaUrl = "+schemaUra+"  url = "+url+"  mPath = "+path);
        if ("pdd".equals(type)) {//拼多多的商品
            boolean havePPDAPP = ImageLoader.isAppInstalled(activity, "com.xunmeng.pinduoduo")
                    || ImageLoader.isPackageInstalled(activity, "com.xunmeng.pinduoduo");
            if (havePPDAPP && !AppUtils.isBlank(schemaUra)) {
                //跳转到拼多多app内
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schemaUra));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);
                    if (!api.isWXAppInstalled()) {
                        //跳转到H5页面。
                        activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", url).putExtra("type", "pdd"));
                    } else {
                        // Only path decides here because the mini program id is fixed in code, so
                        // a blank path alone selects the web page tagged type pdd.
                        if (AppUtils.isBlank(path)) {
                            //跳转到H5页面。
                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", url).putExtra("type", "pdd"));
                        } else {
                            //跳转到拼多多小程序
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_PDD_MINI_PROGRAM_ID";  // 小程序原始id
                            req.path = path;                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else if ("jd".equals(type)) {
            boolean havePJDAPP = ImageLoader.isAppInstalled(activity, "com.jingdong.app.mall")
                    || ImageLoader.isPackageInstalled(activity, "com.jingdong.app.mall");


            // This Kepler call sits outside the try, so an exception from it reaches the caller of
            // the bridge method.
            if (!AppUtils.isBlank(schemaUra) && havePJDAPP) {
                mKeplerAttachParameter = new KeplerAttachParameter();
                mHandler = new Handler();

                mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(activity, schemaUra, mKeplerAttachParameter, mOpenAppAction);
            } else {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);

                    if (!api.isWXAppInstalled()) {
                        // The jd web fallback adds FLAG_ACTIVITY_NEW_TASK, which the pdd fallback
                        // does not.
                        activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", url).putExtra("type", "jd").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        if (AppUtils.isBlank(path)) {
                            activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", url).putExtra("type", "jd").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            //跳京东小程序
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_JD_MINI_PROGRAM_ID";  // 小程序原始id
                            req.path = path;                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }



    /**
     * 跳转微信小程序，未安装微信时打开网页
     *
     */
    @JavascriptInterface
    public void goLaunchLittleApp( String userName, String path, String tbAuthWebUrl) {
        // userName and path get no blank check: with WeChat installed the request is sent as
        // given, and only a missing WeChat opens tbAuthWebUrl; exceptions are swallowed.
        try {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wxAppId);

                if (!api.isWXAppInstalled()) {
                    activity.startActivity(new Intent(activity, WebPagePJWActivity.class).putExtra("url", tbAuthWebUrl));
                } else {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;
                    req.path = path;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
        } catch (Exception e) {

        }
    }

    /**
     * Static Kepler state written by the jd branches of goJumpApp and toCpsApp; each call replaces
     * the previous task.
     */
    public static KelperTask mKelperTask;
    public static KeplerAttachParameter mKeplerAttachParameter;
    public static Handler mHandler;
    /**
     * Shared callback passed to openAppWebViewPage; it ignores every status.
     */
    public static OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int status, String info) {

        }
    };
    /**
     * Dialog owned by showProgressDialog and hideProgressDialog.
     */
    public ProgressDialog progressDialog;

    public static Boolean autoLink = false;
    public static String linkUrl = "";

    @JavascriptInterface
    public void jumpToNativeForHead(String url, boolean isSearch) {
        // Opens AliAuthWebViewActivity with the URL stored under the key AppConfig2.urlKey.
        activity.startActivity(new Intent(activity, AliAuthWebViewActivity.class).putExtra(AppConfig2.urlKey, url));
    }

    @JavascriptInterface
    public void isHideInput() {
        ImageLoader.hideSoftInput(activity,null);
    }

    @JavascriptInterface
    public void isTbAuthSuccess(String json) {
        // Forwards the raw JSON from the page to CloseTbAuthData subscribers on EventBus without
        // parsing it.
        EventBus.getDefault().post(new CloseTbAuthData(json));
    }


    @JavascriptInterface
    public void homeImgClick(String img, String type, String iconUrl, String mPath) {

    }


    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void toastLong(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        // Returns the value kept in AppConfig2.statusBarHeight; nothing is measured here.
        return AppConfig2.statusBarHeight;
    }

    public static boolean canUseShortUrl = true;
}
