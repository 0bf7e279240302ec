/*
 * Runs the SDK's startup work in one pass: it requests remote configuration, restores and
 * refreshes the cached rule lists, and starts the attachment submitter. The config request goes
 * out only when an application context is available; otherwise the callback gets false, but the
 * cache and submitter steps still run. Cache state lives on the shared CacheManager singleton,
 * whose parser, directory and payload are replaced or filled here. SdkContext.initialized is set
 * only after every step completes without throwing.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import app.common.AppUtils;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.login.KeplerApiManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;
import sdk.web.core.CacheUpdateParser;
import sdk.web.core.DeviceIdPrefs;

/**
 * The callback is either told false directly or handed on to the config response handler.
 */
public final class ConfigInitTask implements Runnable {
    public final FaceCommonCallBack callback;

    @Override
    public void run() {
        AuthConfig authConfig = AuthConfig.Holder.instance;

        Context applicationContext = KeplerApiManager.getWebViewService().getApplicatonContext();
        // Without a context the token cannot be read, so the request is skipped and the callback
        // receives a single false.
        if (applicationContext == null) {
            if (this.callback != null) {
                this.callback.callBack(new Boolean[]{false});
            }
        } else {
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            AuthManager authManager = AuthManager.getInstance();
            Context tokenContext = KeplerApiManager.getWebViewService().getApplicatonContext();
            authManager.getClass();
            // The stored token defaults to an empty string, so a first run sends an empty
            // kepler_token rather than leaving it out.
            String keplerToken = tokenContext.getSharedPreferences("auth_shared", Context.MODE_PRIVATE).getString("kepler_token", "");
            hashtable.put("kepler_token", keplerToken);
            StringBuilder sb = new StringBuilder();
            KeplerApiManager.getWebViewService().getApplicatonContext();
            // Brand and model are cached on DeviceInfo after the first read from Build. The joined
            // value is brand_model; for example, brand X and model Y give X_Y before URL encoding.
            if (TextUtils.isEmpty(DeviceInfo.brand)) {
                DeviceInfo.brand = Build.BRAND;
            }
            StringBuilder brandBuilder = sb.append(DeviceInfo.brand).append("_");
            KeplerApiManager.getWebViewService().getApplicatonContext();
            if (TextUtils.isEmpty(DeviceInfo.model)) {
                DeviceInfo.model = Build.MODEL;
            }
            hashtable.put("kepler_devicemodel", AppUtils.urlEncode(brandBuilder.append(DeviceInfo.model).toString()));
            hashtable.put("kepler_os", AppUtils.urlEncode("android"));
            KeplerApiManager.getWebViewService().getApplicatonContext();
            hashtable.put("kepler_osversion", AppUtils.urlEncode(DeviceInfo.getOsVersion()));
            StringBuilder versionNameBuilder = new StringBuilder();
            Context versionNameContext = KeplerApiManager.getWebViewService().getApplicatonContext();
            // Version name and code are loaded lazily, and the code uses -1 as its not-loaded
            // marker. The pair is sent as name_code; for example, name 1.2 and code 12 give
            // 1.2_12.
            if (TextUtils.isEmpty(DeviceInfo.appVersionName)) {
                DeviceInfo.loadAppVersion(versionNameContext);
            }
            StringBuilder versionBuilder = versionNameBuilder.append(DeviceInfo.appVersionName).append("_");
            Context versionCodeContext = KeplerApiManager.getWebViewService().getApplicatonContext();
            if (DeviceInfo.appVersionCode == -1) {
                DeviceInfo.loadAppVersion(versionCodeContext);
            }
            hashtable.put("kepler_appversion", AppUtils.urlEncode(versionBuilder.append(DeviceInfo.appVersionCode).toString()));
            hashtable.put("kepler_version", AppUtils.urlEncode("union_3.2.0_20210819")); //sdk版本号
            hashtable.put("androidId", AppUtils.urlEncode(DeviceInfo.getAndroidId()));
            hashtable.put("oaid", AppUtils.urlEncode(DeviceInfo.getOaid()));
            hashtable.put("kepler_appkey", AppHolder.InstanceHolder.instance.text);
            hashtable.put("configid", "android_new");

            HttpRequest httpRequest = new HttpRequest("https://kepler.jd.com/console/admin/getConfigNew", hashtable, "get");
            // The callback is passed on to the response handler here rather than invoked directly.
            HttpTask httpTask = new HttpTask(httpRequest, "getconfig", 19, new FaceAuthResponseHandler(authConfig, applicationContext, this.callback));
            httpTask.execute();
        }

        // Accelerate the cache sync.
        CacheManager cacheManager = CacheManager.Holder.instance;
        Context context = SdkContext.context;
        // A fresh parser is installed on every run, bound to the SDK context rather than the web
        // view service context.
        cacheManager.parser = new CacheUpdateParser(context);
        File dir;
        // The module directory is created if absent; any failure leaves cacheDir null instead of
        // stopping initialization.
        try {
            dir = new File(AppUtils.getCacheDirectory(), "module");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {
            dir = null;
        }
        cacheManager.cacheDir = dir;
        CacheUpdateParser cacheUpdateParser = cacheManager.parser;

        // 读取上次保存的缓存配置
        String jsonData = cacheUpdateParser.context.getSharedPreferences("kepler_public", Context.MODE_PRIVATE).getString("AccelerateCacheJsonKey", null);
        // Saved JSON is parsed first, so previously fetched rules are applied before any network
        // refresh. A null result leaves the manager's rules untouched.
        CacheUpdateResult cacheUpdateResult = cacheUpdateParser.parseUpdate(jsonData);
        if (cacheUpdateResult != null) cacheManager.applyUpdateResult(cacheUpdateResult);

        // lastCheckTime check
        cacheUpdateParser = cacheManager.parser;
        // A non-positive lastCheckTime counts as not loaded, so it is read from preferences,
        // falling back to -1 if the value is missing or unreadable.
        if (cacheUpdateParser.lastCheckTime <= 0L) {
            Context parserContext = cacheUpdateParser.context;
            long lastTime = -1L;
            try {
                lastTime = parserContext.getSharedPreferences("kepler_public", Context.MODE_PRIVATE).getLong("AccelerateCacheLastTimeNet", -1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheUpdateParser.lastCheckTime = lastTime;
        }
        // For example, with cacheIntervalSeconds 600 the refresh fires once 600000 ms have passed.
        // A lastCheckTime of -1 makes the difference the current epoch time plus one, so a run
        // with no stored time refreshes under any ordinary interval.
        long intervalMillis = System.currentTimeMillis() - cacheUpdateParser.lastCheckTime;
        if (intervalMillis >= AuthConfig.Holder.instance.cacheIntervalSeconds * 1000L) {
            if (cacheManager.payload == null) {
                cacheManager.payload = new UploadPayload();
            }
            UploadPayload uploadPayload = cacheManager.payload;
            FaceCommonCallBack<String> uploadCallback = cacheManager.callback;
            // The request body is built once and kept on the payload, so later runs reuse the same
            // device and version values.
            if (uploadPayload.json == null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("androidid", DeviceInfo.getAndroidId());
                    params.put("oaid", DeviceInfo.getOaid());

                    params.put("os", 2);
                    Context appContext = KeplerApiManager.getWebViewService().getApplicatonContext();
                    // Each field has a placeholder default and its own catch, so one unreadable
                    // value, such as a missing context, does not drop the rest.
                    String appVersion = "version_null";
                    try {
                        PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                        appVersion = packageInfo.versionName;
                    } catch (Throwable ignored) {
                    }
                    params.put("appves", appVersion);
                    params.put("lastuptime", 0);

                    String model_encode = "model_null";
                    try {
                        model_encode = URLEncoder.encode(Build.MODEL, "UTF-8");
                    } catch (Throwable ignored) {
                    }
                    params.put("model", model_encode);
                    params.put("osves", Build.VERSION.RELEASE);
                    params.put("wid", "");

                    String manufacturer_encode = "manufacturer_null";
                    try {
                        manufacturer_encode = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
                    } catch (Throwable ignored) {
                    }
                    params.put("brand", manufacturer_encode);

                    params.put("kepler_version", AppUtils.urlEncode("union_3.2.0_20210819")); // sdk 版本号
                } catch (Throwable e) {
                    // If a put throws, the fields added so far are still serialized below.
                    AppUtils.printException(e);
                }
                uploadPayload.json = params.toString();
            }
            String paramJson = uploadPayload.json;

            Hashtable<String, String> reqParams = new Hashtable<>();
            // The whole JSON is sent as a single p parameter in the POST body.
            reqParams.put("p", paramJson);
            HttpRequest uploadRequest = new HttpRequest("https://mapi.m.jd.com/ksdk/updlist.json", reqParams, "post");
            new HttpTask(uploadRequest, "static_html_config", 7, new UploadResponseHandler(uploadPayload, uploadCallback)).execute();
        }

        AttachmentSubmitter attachmentSubmitter = AttachmentSubmitter.getInstance();
        Context sdkContext = SdkContext.context;
        String appKey = AppHolder.InstanceHolder.instance.text;
        new DeviceIdPrefs(sdkContext);
        // The upload address is checked before use. An invalid address or an empty app key throws
        // out of run, so this run never sets SdkContext.initialized.
        if (!AttachmentSubmitter.isValidUrl("http://orbit.jd.com/upload")) {
            throw new IllegalArgumentException("valid serverURL is required");
        }
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("valid appKey is required");
        }
        // The submitter's task holder is filled in place before start, with the address, app key
        // and context stored in its fields.
        TaskHolder taskHolder = attachmentSubmitter.taskHolder;
        taskHolder.description = "http://orbit.jd.com/upload";
        taskHolder.label = appKey;
        taskHolder.context = sdkContext;
        AttachmentSubmitter.Holder.instance.start();
        // Set last, so it marks only a run that got through every earlier step.
        SdkContext.initialized = true;
    }

    public ConfigInitTask(FaceCommonCallBack callback) {
        this.callback = callback;
    }
}
