/*
 * Entry points that write the caller's user fields into the static AppConfig2 settings, save the
 * mobile number to preferences and open an app screen. init stores app keys and the package name,
 * hands the context to ContextHolder, and then reads the status bar height through it. Each entry
 * method fetches its context from ContextHolder and sets entryType to 2. The methods differ in
 * which screen they start and whether they set or clear path, pageValue or a URL extra. Activities
 * start with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
 */
package com.dorrivik.ymsh.entrance;

import app.common.SpUtils2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.AppConfig2;

import appcontext.ContextHolder;

import com.dorrivik.ymsh.ui.activity.HomeActivity;
import com.dorrivik.ymsh.ui.activity.PageActivity;
import com.dorrivik.ymsh.ui.activity.SDKgoUrlActivity;

import app.util.ImageLoader;

public class Options {

    /**
     * Created by getInstance on its first call and reused afterwards.
     */
    public static Options instance;

    public static Options getInstance() {
        if (instance == null) {
            instance = new Options();
        }
        return instance;
    }

    /**
     * deviceId 设备ID 用户ID
     * mobile 手机号
     * nickName 昵称
     * avatar 头像路径
     * pageValue 页面值，含"-"时取其后的部分
     */
    public void goPage(String deviceId, String mobile, String nickName, String avatar
            ,String pageValue) {
        Context context=ContextHolder.getContext();

        ImageLoader.log("deviceId = " + deviceId + "  mobile = " + mobile + "  nickName = " + nickName + "  avatar = " + avatar);

        AppConfig2.deviceId = deviceId;
        AppConfig2.entryType = 2;
        AppConfig2.mobile = mobile;
        AppConfig2.nickName = nickName;
        AppConfig2.avatar = avatar;

        // Cleared, which replaces any path stored by an earlier goPathActivity call.
        AppConfig2.path = "";

        // String concatenation stores a null mobile as the text "null".
        SpUtils2.put(context, "mobile_key", "" + mobile);

        String urlValue=pageValue;
        // Only the text after the first dash is kept: "a-b" becomes "b", and "a-b-c" also becomes
        // "b". Values without a dash pass through unchanged.
        if(urlValue.contains("-")){
            String[] split=urlValue.split("-");
            urlValue=split[1];
        }

        context.startActivity(new Intent(context, PageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("pageValue", urlValue)

        );
    }

    /**
     *
     * @param deviceId  设备ID
     * @param mobile 手机号
     * @param nickName 昵称
     * @param avatar 头像路径
     * @param path 路径值
     */
    public void goPathActivity(String deviceId, String mobile, String nickName, String avatar, String path) {
        Context context=ContextHolder.getContext();

        ImageLoader.log("deviceId = " + deviceId + "  mobile = " + mobile + "  nickName = " + nickName + "  avatar = " + avatar);

        AppConfig2.deviceId = deviceId;
        AppConfig2.entryType = 2;
        AppConfig2.mobile = mobile;
        AppConfig2.nickName = nickName;
        AppConfig2.avatar = avatar;

        // Stores the caller's path instead of clearing it as goPage and entrance do.
        AppConfig2.path=path;

        SpUtils2.put(context, "mobile_key", "" + mobile);

        context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     *
     * @param deviceId  设备ID
     * @param mobile 手机号
     * @param nickName 昵称
     * @param avatar 头像路径
     * @param url URL
     */
    public void goUrlPage(String deviceId, String mobile, String nickName, String avatar, String url) {

        ImageLoader.log("deviceId = " + deviceId + "  mobile = " + mobile + "  nickName = " + nickName + "  avatar = " + avatar);

        AppConfig2.deviceId = deviceId;
        AppConfig2.entryType = 2;
        AppConfig2.mobile = mobile;
        AppConfig2.nickName = nickName;
        AppConfig2.avatar = avatar;

        // This method never writes path, so a path stored by an earlier call remains in
        // AppConfig2.
        Context context=ContextHolder.getContext();

        SpUtils2.put(context, "mobile_key", "" + mobile);

        // An empty url falls back to the home screen; otherwise the URL goes to SDKgoUrlActivity
        // under the AppConfig2.urlKey extra.
        if (SpUtils2.isEmpty(url)) {
            context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        context.startActivity(new Intent(context, SDKgoUrlActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(AppConfig2.urlKey, url));
    }

    /**
     * deviceId 设备ID
     * mobile 手机号
     * nickName 昵称
     * avatar 头像路径
     * pageValue 路径值
     */
    public void entrance(String deviceId, String mobile, String nickName, String avatar
            ,String pageValue) {
        Context context=ContextHolder.getContext();

        ImageLoader.log("deviceId = " + deviceId + "  mobile = " + mobile + "  nickName = " + nickName + "  avatar = " + avatar);

        AppConfig2.deviceId = deviceId;
        AppConfig2.entryType = 2;
        AppConfig2.mobile = mobile;
        AppConfig2.nickName = nickName;
        AppConfig2.avatar = avatar;

        // pageValue is stored as given, without the dash trimming done in goPage, and no extra is
        // put on the intent.
        AppConfig2.pageValue=pageValue;

        AppConfig2.path="";

        SpUtils2.put(context, "mobile_key", "" + mobile);

        context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * @param activity 上下文
     * @param ymAppKey appkey
     * @param weChatAppId 微信ID
     * @param QQAppId   QQ 的 AppId
     * @param shareLogo 分享图片
     */
    public void init(Context activity, String ymAppKey, String weChatAppId, String QQAppId, int shareLogo) {
        // Logs the parameters under the YMSDKPARAMETER tag; the package name is looked up again
        // for AppConfig2 on a later line.
        Log.d("YMSDKPARAMETER","pkgName = " + ImageLoader.getPackageName(activity) + "  ymAppKey = " + ymAppKey + "  weChatAppId = " + weChatAppId + "  QQAppId = " + QQAppId+
        "  shareLogo = " + shareLogo);

        AppConfig2.appKey=ymAppKey;
        AppConfig2.packageName=ImageLoader.getPackageName(activity);  //包名

        AppConfig2.wxAppId=weChatAppId;
        AppConfig2.qqAppId=QQAppId;
        AppConfig2.shareLogo=shareLogo;

        // ContextHolder is initialized before the status bar read, which obtains its context from
        // ContextHolder.
        ContextHolder.init(activity);
        getAADrawable();

    }

    // 读取系统状态栏高度
    private void getAADrawable() {
        Context context=ContextHolder.getContext();

        // Looks up the framework dimen by name, and getIdentifier returns 0 when it is absent. The
        // height is set only when the resource exists, and it keeps its previous value if reading
        // fails.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            try {
                AppConfig2.statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception ignored) {

            }
        }

    }
}
