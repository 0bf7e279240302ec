/*
 * Gathers static helpers for an Android app: typed reads and writes over two preferences files,
 * turning a Context into its Activity for window and orientation calls, network checks, string,
 * version and time formatting, bitmap sampling and saving, and two HTTP stacks (a legacy Apache
 * client used by executeHttpRequest and a lazily built Retrofit client). Shared state lives in
 * public static fields: the application context, two video player slots read by getActivePlayer
 * and cleared by releasePlayers, and the cached Retrofit instance. executeHttpRequest gets its
 * client from createHttpClient and its GET query from bundleToQuery, and mapIoExceptionToCode can
 * map the IOExceptions it throws to negative codes. The download helpers run their own checks
 * first and then pass conflicts, finished files and running tasks to FileDownloadHelper.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.dev.DevSetting;
import com.liulishuo.filedownloader.message.LargeMessageSnapshot;
import com.liulishuo.filedownloader.message.SmallMessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import cn.jzvd.Jzvd;
import com.dorrivik.ymsh.R;
import app.config.AppConfig2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.io.WriteAbortedException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.security.MessageDigest;
import java.util.Formatter;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import com.liulishuo.filedownloader.IThreadPoolMonitor;

import androidx.core.content.SharedPreferencesCompat;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import okhttp3.OkHttpClient;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import callback.ComponentCallback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.liulishuo.filedownloader.exception.PathConflictException;
import http.HttpStatusException;
import http.HttpUtils;
import http.NetworkUnavailableException;
import http.OpenConfig;
import http.ProxyAddress;
import indicator.IndicatorPageListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import interceptor.BasicParamsInterceptor;
import interceptor.LoggingUtil;
import okhttp3.logging.HttpLoggingInterceptor;
import manager.DownloadTaskManager;
import manager.TaskPool;
import matrix.ByteMatrix;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.xstate.XState;
import opensdk.OpenSdkLog;
import opensdk.StorageInfo;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import task.DownloadTask;
import threads.NamedThreadFactory;
import vendor.lib.app.ui.component.BaseComponent;
import vendor.lib.app.ui.component.ContextComponent;

public class AppUtils {

    /**
     * Writes one value into the "share_data" preferences file, choosing the typed editor method
     * from the runtime class of value; the same file is read back by getPreference, which must be
     * given a default of the same type.
     */
    public static void putPreference(Context context, String name, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (boolean) (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (float) (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (long) (Long) value);
        } else {
            // Any other type is stored as its toString(), so it can only be read back with a
            // String default; a null value reaches this branch and throws NullPointerException at
            // toString().
            editor.putString(name, value.toString());
        }
        // The write is applied asynchronously through EditorCompat, so this returns before the
        // value is on disk and reports no failure.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Reads from the same "share_data" file as putPreference, using the runtime type of
     * defaultValue to choose the getter; for example a default of 0 calls getInt. If the stored
     * value has another type, SharedPreferences throws ClassCastException.
     */
    public static Object getPreference(Context context, String name, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return preferences.getString(name, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(name, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(name, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(name, (Long) defaultValue);
        }
        // A null default, or a type other than the five handled above, returns null without
        // touching the file.
        return null;
    }

    /**
     * Prefers currentPlayer and returns fallbackPlayer only when currentPlayer is null, so the
     * result is null only when both slots are empty.
     */
    public static Jzvd getActivePlayer() {
        if (currentPlayer != null)
            return currentPlayer;

        return fallbackPlayer;
    }

    /**
     * Resets and clears both player slots independently, so after this getActivePlayer returns
     * null until a slot is assigned again.
     */
    public static void releasePlayers() {
        if (currentPlayer != null) {
            currentPlayer.reset();
            currentPlayer = null;
        }

        if (fallbackPlayer != null) {
            fallbackPlayer.reset();
            fallbackPlayer = null;
        }
    }

    /**
     * Application context returned by getAppContext and getAppPackageName; those return null or ""
     * until something assigns it.
     */
    public static Context appContext;
    /**
     * Primary player slot, checked first by getActivePlayer.
     */
    public static Jzvd currentPlayer;
    /**
     * Secondary player slot, used only when currentPlayer is null.
     */
    public static Jzvd fallbackPlayer;
    @SuppressLint("StaticFieldLeak")
    public static Context contextHolder;
    /**
     * Retrofit client cached by getApiClient after its first call.
     */
    public static Retrofit apiClient;

    public static Context getContextHolder() {
        return contextHolder;
    }

    /**
     * Tries the AppCompat unwrapping first and falls back to any Activity found by walking
     * ContextWrapper base contexts; if neither finds one, getActivity returns null and the call
     * throws NullPointerException.
     */
    public static void setScreenOrientation(Context context, int screenOrientation) {
        if (getAppCompatActivity(context) != null) {
            getAppCompatActivity(context).setRequestedOrientation(screenOrientation);
        } else {
            getActivity(context).setRequestedOrientation(screenOrientation);
        }
    }

    /**
     * Returns true only when the active network both reports connected and has state CONNECTED; a
     * missing ConnectivityManager, no active network or any Throwable gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isOK = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        isOK = true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return isOK;
    }

    /**
     * Uses the non-short-circuit & operator, so both isEmpty checks always run; logging happens
     * only when DevSetting.a is true and both tag and message are non-empty, under the tag prefix
     * "unionSDK-".
     */
    public static void logUnionMessage(String tag, String str) {
        if (DevSetting.a & !TextUtils.isEmpty(tag) & !TextUtils.isEmpty(str))
            Log.w("unionSDK-" + tag, str);
    }

    /**
     * Picks a base directory, ensures a fixed subfolder and a ".nomedia" marker file exist inside
     * it, and returns that subfolder, or null if creating either one throws.
     */
    public static File getCacheDirectory() {
        File directory = null;
        try {
            try {
                // Internal storage is chosen only when external storage is not mounted and its
                // root is also missing or not writable; every other state uses the external cache
                // directory, or the external root if the web view service has no application
                // context.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && (!Environment.getExternalStorageDirectory().exists()
                        || !Environment.getExternalStorageDirectory().canWrite())) {
                    Context mContext = KeplerApiManager.getWebViewService().getApplicatonContext();
                    directory = mContext != null ? mContext.getCacheDir() : Environment.getDataDirectory();
                } else {
                    Context mContext = KeplerApiManager.getWebViewService().getApplicatonContext();
                    directory = mContext != null ? mContext.getExternalCacheDir()
                            : Environment.getExternalStorageDirectory();
                }
            } catch (Exception e) {
            }
            // If choosing the base threw, directory is still null and File(null, name) resolves
            // the subfolder as a relative path.
            File cacheDir = new File(directory, "com.jd.jdsdk");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Android's media scanner skips folders that contain ".nomedia", so cached files stay
            // out of galleries.
            File noMediaFile = new File(cacheDir, ".nomedia");
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
            return cacheDir;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算md5
     */
    public static String computeMd5(File file) {
        // Streams the file through MD5 in 8 KB chunks so large files are never fully loaded; any
        // exception or Error, including a missing file, returns "".
        FileInputStream input = null;
        String s;
        try {
            input = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, and 0 only for a zero-length buffer, so the loop
            // ends when the file has been read.
            while ((count = input.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, count);
            }
            byte[] digest = messageDigest.digest();
            // BigInteger(1, digest) treats the 16 bytes as a positive number and %032x pads to 32
            // lowercase hex digits, so a digest starting with a zero byte keeps its leading "00".
            s = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception exception) {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return "";
        } catch (Error error) {
            // Errors such as OutOfMemoryError are caught here too and also return "" after closing
            // the stream.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return "";
        }
        // On success the stream is closed only here, after the digest has been formatted; a
        // failure while closing is printed but does not change the result.
        try {
            input.close();
        } catch (Exception closeError) {
            closeError.printStackTrace();
        }
        return s;
    }

    /**
     * 获取app 内部 包名
     */
    public static final String getAppPackageName() {
        // Returns "" instead of throwing when appContext has not been set.
        if (getAppContext() == null)
            return "";
        return getAppContext().getPackageName();
    }

    /**
     * Unwraps only through androidx ContextThemeWrapper layers; a context wrapped in any other
     * ContextWrapper yields null here even if an Activity sits underneath, which is why callers
     * fall back to getActivity.
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Both branches of the conditional give the same value, so this simply returns appContext.
     */
    public static final Context getAppContext() {
        return AppUtils.appContext == null ? null : AppUtils.appContext;
    }

    /**
     * 获取Activity
     *
     * @param context
     * @return
     */
    public static Activity getActivity(Context context) {
        // Recursively follows getBaseContext() through any ContextWrapper until an Activity is
        // found; an application or service context ends the walk and returns null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 获取window
     *
     * @param context
     * @return
     */
    public static Window getWindowOf(Context context) {
        // Looks for an AppCompatActivity first, then any Activity; when the context belongs to
        // neither, getActivity returns null and getWindow() throws NullPointerException.
        if (AppUtils.getAppCompatActivity(context) != null) {
            return AppUtils.getAppCompatActivity(context).getWindow();
        }
        return AppUtils.getActivity(context).getWindow();
    }

    /**
     * Builds an Apache DefaultHttpClient with a thread-safe connection manager, HTTP/1.1, UTF-8
     * content charset and a user agent built from Build fields; timeouts come from OpenConfig for
     * the given context and appid.
     */
    public static HttpClient createHttpClient(Context context, String appid) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        BasicHttpParams httpParams = new BasicHttpParams();
        ProxyAddress proxyAddress = null;
        OpenConfig config;
        if (context != null) {
            config = OpenConfig.getInstance(context, appid);
        } else {
            config = null;
        }
        // A missing config, or a configured value of 0, falls back to 15000 ms for connecting and
        // 30000 ms for socket reads; for example a config returning 0 and 20000 gives 15000 and
        // 20000.
        int connectionTimeout = 0;
        int socketTimeout;
        if (config != null) {
            connectionTimeout = config.getInt("Common_HttpConnectionTimeout");
            socketTimeout = config.getInt("Common_SocketConnectionTimeout");
        } else {
            socketTimeout = 0;
        }
        int soTimeout = socketTimeout == 0 ? 30000 : socketTimeout;
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout == 0 ? 15000 : connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setUserAgent(httpParams, "AndroidSDK_" + Build.VERSION.SDK + "_" + Build.DEVICE + "_" + Build.VERSION.RELEASE);
        ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(connManager, httpParams);
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // The system proxy properties are only applied on mobile data.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String host = System.getProperty("http.proxyHost");
                    // -1 marks "no usable port"; an empty or non-numeric http.proxyPort leaves it
                    // at -1, so no proxy is set.
                    int port = -1;
                    String proxyPort = System.getProperty("http.proxyPort");
                    if (!TextUtils.isEmpty(proxyPort))
                        try {
                            port = Integer.parseInt(proxyPort);
                        } catch (NumberFormatException ignored) {
                        }
                    // A proxy is recorded only when both host and port are usable, and only on
                    // mobile data as checked above.
                    if ((!TextUtils.isEmpty(host)) && (port >= 0)) {
                        proxyAddress = new ProxyAddress(host, port);
                    }
                }
            }
        }

        if (proxyAddress != null) {
            // Sets the proxy as the default route on the client's own params, so every request
            // made with this client goes through it.
            HttpHost proxyHost = new HttpHost(proxyAddress.host, proxyAddress.port);
            ((AbstractHttpClient) client).getParams().setParameter("http.route.default-proxy", proxyHost);
        }
        return client;
    }

    /**
     * Launches an ACTION_VIEW intent for a deep-link URI after validating inputs; a null context
     * throws an Exception, a null scheme throws NullPointerException, and a scheme not starting
     * with one of the four listed prefixes throws an Exception naming it.
     */
    public static void openExternalScheme(Context context, String scheme) throws Throwable {
        if (context == null) {
            throw new Exception("openApp \u4e2d context \u4e0d\u80fd\u4e3a\u7a7a");
        }
        if (!scheme.startsWith("weixin:")
                && !scheme.startsWith("openapp.jdmobile:")
                && !scheme.startsWith("openapp.jdpingou:")
                && !scheme.startsWith("openjx:")) {
            throw new Exception("scheme is not support" + scheme);
        }
        try {
            logUnionMessage("suwg", scheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            // NEW_TASK allows starting from a non-Activity context; SINGLE_TOP reuses the target
            // if it is already at the top of its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Launch failures, such as ActivityNotFoundException when no app handles the URI, are
            // rethrown unchanged to the caller.
            throw e;
        }
    }

    /**
     * Expects a context whose ConnectivityManager is present; returns false when there is no
     * active network or it is not Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Builds the Retrofit client on first call and returns the same instance afterwards; it uses
     * AppConfig2.MALL_BASE_URL, Gson conversion and RxJava3 call adapters.
     */
    public static Retrofit getApiClient() {
        if (apiClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new BasicParamsInterceptor())
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS);
            // Added after BasicParamsInterceptor, so OkHttp runs it second and the log shows the
            // request after the basic parameters were applied.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LoggingUtil());
            // BODY level logs full headers and bodies of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            OkHttpClient client = builder.build();
            apiClient = new Retrofit.Builder().baseUrl(AppConfig2.MALL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(client)
                    .build();
        }
        return apiClient;
    }

    /**
     * Joins entries as key=value with "&" in the map's own iteration order, with no URL encoding;
     * for example {a=1, b=x y} gives "a=1&b=x y", and a null map gives "".
     */
    public static String buildQueryString(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        Set<String> keys;
        if (map != null && (keys = map.keySet()) != null) {
            boolean first = true;

            for (String key : keys) {
                if (!first) {
                    sb.append("&");
                }
                first = false;

                sb.append(key);
                sb.append("=");
                sb.append(map.get(key));
            }
        }

        return sb.toString();
    }

    /**
     * Linearly interpolates each 8-bit channel of two ARGB colors; ratio 0 gives startValue and 1
     * gives endValue.
     */
    public static int blendColor(float ratio, int startValue, int endValue) {
        int a = startValue >> 24 & 0xff;
        int r = startValue >> 16 & 0xff;
        int g = startValue >> 8 & 0xff;
        int b = startValue & 0xff;

        // Addition binds tighter than shift, and shift tighter than |, so each channel is (start +
        // (int)((end - start) * ratio)) shifted into place. Example: start 0xFF000000, end
        // 0xFFFFFFFF, ratio 0.5 gives red 0 + (int)(127.5) = 127, so 0xFF7F7F7F.
        return a + (int) (((endValue >> 24 & 0xff) - a) * ratio) << 24 | r + (int) (((endValue >> 16 & 0xff) - r) * ratio) << 16 | g + (int) (((endValue >> 8 & 0xff) - g) * ratio) << 8 | b + (int) (ratio * ((endValue & 0xff) - b));
    }

    /**
     * Returns the real item for an in-range index; outside the range it shifts the nearest end
     * item by whole item widths. The list must be non-empty, or get(0) and get(last) throw.
     */
    public static PositionData getExtrapolatedItem(List<PositionData> items, int index) {
        int last = items.size() - 1;
        if (index >= 0 && index <= last) {
            return items.get(index);
        }

        PositionData result = new PositionData();
        PositionData source;
        // For a negative index the index itself is the (negative) offset from the first item; for
        // example -2 moves the first item two widths to the left.
        if (index < 0) {
            source = items.get(0);
        } else {
            // Past the end the offset is counted from the last item; with 3 items (last = 2) and
            // index 4 the result is the last item moved 2 widths right.
            index = index - last;
            source = items.get(last);
        }

        // Only horizontal edges shift; top and bottom are copied, and the content box moves by the
        // same amount, using the source's outer width.
        result.mLeft = source.mLeft + index * source.width();
        result.mTop = source.mTop;
        result.mRight = source.mRight + index * source.width();
        result.mBottom = source.mBottom;
        result.mContentLeft = source.mContentLeft + index * source.width();
        result.mContentTop = source.mContentTop;
        result.mContentRight = source.mContentRight + index * source.width();
        result.mContentBottom = source.mContentBottom;

        return result;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isNegative(int value) {
        return value < 0;
    }

    /**
     * Writes a string into the "kepler_public" preferences file, which is separate from
     * putPreference's file; any exception is printed and dropped.
     */
    @SuppressLint("NewApi")
    public static void putPublicPreference(Context appContext, String key, String value) {
        try {
            appContext.getSharedPreferences("kepler_public", Context.MODE_PRIVATE).edit().putString(key, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公共preference
     *
     * @param appContext
     * @param key
     * @return
     */
    public static String getPublicPreference(Context appContext, String key, String defaultStr) {
        // Reads from the same file as putPublicPreference and returns defaultStr both when the key
        // is absent and when the read throws.
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("kepler_public", Context.MODE_PRIVATE);
            return prefs.getString(key, defaultStr);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultStr;
        }
    }

    /**
     * A null context or no active network gives false; otherwise the result is
     * NetworkInfo.isConnected(), unlike isNetworkAvailable, which also checks the state.
     */
    public static boolean isNetworkConnected(Context context) {

        if (context != null) {

            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null) {

                return info.isConnected();

            }

        }

        return false;

    }

    /**
     * True when str has at least one non-whitespace character.
     */
    public static boolean hasValue(String str) {
        return !isBlank(str);
    }

    /**
     * Treats null, and any value whose string form is "", "null" or "0", as empty; for example
     * Integer 0 and the string "0" are empty, but 0.0 ("0.0") is not.
     */
    public static boolean isEmptyValue(Object o) {

        if(o==null){

            return true;

        }
        if(("" + o).equals("") || ("" + o).equals("null") || ("" + o).equals("0")){

            return true;

        }
        return false;

    }

    // Current time in seconds, shifted by the stored server offset
    public static long getCorrectedTimeSeconds() {
        // XState keeps the offset as text; a missing value is written back as "0" so later calls
        // find it.
        String offset = XState.getValue(null, "t_offset");
        long offsetSeconds;
        if (hasValue(offset)) {
            try {
                offsetSeconds = Long.parseLong(offset);
            } catch (NumberFormatException e) {
                TBSdkLog.w("mtopsdk.SDKUtils", null, "[getTimeOffset]parse t_offset failed");
                offsetSeconds = 0L;
            }
        } else {
            XState.setValue(null, "t_offset", "0");
            offsetSeconds = 0L;
        }
        // Example: offset "30" and a clock of 1000000 s returns 1000030.
        return offsetSeconds + System.currentTimeMillis() / 1000L;
    }

    /**
     * Shows a short centered toast with a custom layout, only for an Activity that is not
     * finishing or destroyed; other contexts show nothing. isDestroyed needs API 17, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showToast(Context context, String content) {
        if (context instanceof Activity) {
            try {

                // RuntimeExceptions during inflation or show are swallowed, so a failed toast is
                // silent.
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    View toastView = LayoutInflater.from(context).inflate(R.layout.ymsh_2021_toast_layout, null);
                    TextView msg = toastView.findViewById(R.id.toast_message);
                    msg.setText(content);
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }


            } catch (RuntimeException e) {


            }
        }

    }

    /**
     * Same rules as showToast, but the layout also shows an image; imgStr is the text and content
     * is the drawable resource id.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showImageToast(Context context, String imgStr, Integer content) {
        if (context instanceof Activity) {
            try {

                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    View toastView = LayoutInflater.from(context).inflate(R.layout.ymsh_2021_toast_image_layout, null);
                    TextView msg = toastView.findViewById(R.id.toast_message);
                    ImageView imageView = toastView.findViewById(R.id.toast_image);
                    imageView.setImageResource(content);
                    msg.setText(imgStr);


                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }


            } catch (RuntimeException e) {


            }
        }


    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example 10
     * dp at density 2.75 is 27.5 + 0.5, giving 28. Negative values are truncated toward zero
     * instead.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp) * scale + 0.5f);
    }

    /**
     * Double overload with the same rounding; the float density widens to double.
     */
    public static int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp) * scale + 0.5);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font size setting as well as screen
     * density.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((sp) * scale + 0.5f);
    }


    /**
     * canScrollVertically(-1) asks whether the view can scroll further up, so false means the view
     * is already at its top.
     */
    public static boolean isViewAtTop(View view) {
        return !view.canScrollVertically(-1);
    }

    /**
     * Joins the trimmed values with "$", for example " a " and "B" gives "a$B"; returns null if
     * either is null, empty or whitespace only.
     */
    public static String combineWithDollar(String productId, String itemId) {
        if (isBlank(productId) || isBlank(itemId)) {
            return null;
        }
        return productId.trim() + "$" + itemId.trim();
    }

    /**
     * Same as combineWithDollar but lowercased with Locale.US so the result does not depend on the
     * device locale; " a " and "B" gives "a$b".
     */
    public static String combineLowerCase(String productId, String itemId) {
        if (isBlank(productId) || isBlank(itemId)) {
            return null;
        }
        return (productId.trim() + "$" + itemId.trim()).toLowerCase(Locale.US);
    }

    /**
     * True for null, "" and strings made only of whitespace as defined by Character.isWhitespace.
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a listener rather than replacing existing ones, so calling this twice makes the
     * indicator receive each page event twice.
     */
    public static void bindIndicatorToPager(MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new IndicatorPageListener(magicIndicator));
    }

    /**
     * Wraps the context in a ContextComponent and attaches callback before returning it as a
     * BaseComponent.
     */
    public static BaseComponent createComponent(Context context, ComponentCallback callback) {
        BaseComponent component = new ContextComponent(context);
        component.callback = callback;
        return component;
    }

    /**
     * Adds or removes one feature id in the Mtop instance's shared mtopFeatures set, using the
     * default instance when none is given; the change is logged only when info logging is enabled.
     */
    public static void setMtopFeatureFlag(Mtop mtopInstance, int flag, boolean openFlag) {
        if (mtopInstance == null) {
            mtopInstance = Mtop.instance(null);
        }

        // The set is modified in place, so the change applies to every user of this Mtop
        // instance's config.
        Set<Integer> flagSet = mtopInstance.getMtopConfig().mtopFeatures;
        if (openFlag) {
            if (!flagSet.contains(flag)) {
                flagSet.add(flag);
            }
        } else {
            if (flagSet.contains(flag)) {
                flagSet.remove(flag);
            }
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("mtopsdk.MtopFeatureManager", null, mtopInstance.getInstanceId() + " [setMtopFeatureFlag] set feature=" + flag + " , openFlag=" + openFlag);
        }
    }

    /**
     * Scans the half-open range [y, to) clamped to [0, length) and returns false on the first cell
     * equal to 1; for example y = -2, to = 3 checks indices 0, 1 and 2. An empty clamped range
     * returns true.
     */
    public static boolean isRangeFree(byte[] bitField, int y, int to) {
        for (int from = Math.max(y, 0), limit = Math.min(to, bitField.length); from < limit; from++) {
            if (bitField[from] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks one column over rows [startRow, endRow) clamped to the matrix height; col itself is
     * not clamped, so it must be valid for every scanned row.
     */
    public static boolean isColumnRangeClear(byte[][] bitMatrix, int col, int startRow, int endRow) {
        for (int r = Math.max(startRow, 0), limit = Math.min(endRow, bitMatrix.length); r < limit; r++) {
            if (bitMatrix[r][col] == 1) {
                return false;
            }
        }
        return true;
    }

    // Penalty for runs of five or more equal cells along rows or columns
    public static int countRunPenalty(ByteMatrix matrix, boolean horizontal) {
        // horizontal scans each row left to right; otherwise each column top to bottom, indexing
        // cells as [row][column].
        int outerLimit = horizontal ? matrix.height : matrix.width;
        int innerLimit = horizontal ? matrix.width : matrix.height;
        byte[][] cells = matrix.bytes;
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            // -1 as the starting value makes the first cell of each line begin a new run unless
            // that cell is itself -1.
            byte previous = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                byte cell;
                if (horizontal) {
                    cell = cells[outer][inner];
                } else {
                    cell = cells[inner][outer];
                }
                if (cell == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of length n adds n - 5 + 3, so 5 cells add 3 and 7 cells add 5.
                        penalty += runLength - 5 + 3;
                    }
                    runLength = 1;
                    previous = cell;
                }
            }
            // A run that reaches the end of the line is scored here, since no differing cell
            // follows it to trigger the check above.
            if (runLength >= 5) {
                penalty += runLength - 5 + 3;
            }
        }
        return penalty;
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so at most poolSize threads run
     * and extra tasks wait. allowCoreThreadTimeOut lets idle threads exit after 15 seconds;
     * poolSize must be at least 1 or the constructor throws IllegalArgumentException.
     */
    public static ThreadPoolExecutor createExecutor(int poolSize, String name) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 15L, TimeUnit.SECONDS, queue, new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Formats durations under one day as "m:ss"-style text, for example 65000 ms gives "01:05" and
     * 3725000 ms gives "1:02:05"; zero, negative or values of 24 hours and more give "00:00".
     */
    public static String formatDuration(long timeMs) {
        if (timeMs > 0L && timeMs < 86400000L) {
            long totalSeconds = timeMs / 1000L;
            int seconds = (int) (totalSeconds % 60L);
            int minutes = (int) (totalSeconds / 60L % 60L);
            int hours = (int) (totalSeconds / 3600L);
            StringBuilder builder = new StringBuilder();
            Formatter formatter = new Formatter(builder, Locale.getDefault());
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds))
                        .toString();
            }
            return formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
        }
        return "00:00";
    }

    /**
     * Stores playback progress only when Jzvd.SAVE_PROGRESS is on, under "newVersion:" plus
     * key.toString() in the "JZVD_PROGRESS" file; a null key throws NullPointerException.
     */
    public static void saveVideoProgress(Context context, Object key, long progress) {
        if (!Jzvd.SAVE_PROGRESS) {
            return;
        }
        Log.i("JZVD", "saveProgress: " + progress);
        // Positions under 5000 ms are saved as 0, so a barely started video restarts from the
        // beginning.
        if (progress < 5 * 1000) {
            progress = 0;
        }
        context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE)
                .edit()
                .putLong("newVersion:" + key.toString(), progress).apply();
    }

    /**
     * Fills a new MtopRequest from the object's fields with ReflectUtil.parseParams; null input
     * returns null.
     */
    public static MtopRequest buildMtopRequest(Object object) {
        if (null == object) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        ReflectUtil.parseParams(request, object);
        return request;
    }

    /**
     * Chosen at compile time when the argument's static type is IMTOPDataObject; the body matches
     * the Object overload.
     */
    public static MtopRequest buildMtopRequest(IMTOPDataObject paramMtopBusiness) {
        if (null == paramMtopBusiness) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        ReflectUtil.parseParams(request, paramMtopBusiness);
        return request;
    }

    /**
     * Parses the response bytes as UTF-8 JSON into outClass. A null class or response, empty
     * bytes, or any parse or cast failure is logged and gives null; the cast sits inside the try,
     * so a class that is not a BaseOutDo also ends there.
     */
    @Deprecated
    public static BaseOutDo convertJsonToOutputDO(MtopResponse response, Class<?> outClass) {
        BaseOutDo output = null;
        if (outClass != null && response != null) {
            byte[] jsonData = response.getBytedata();
            if (jsonData != null && jsonData.length != 0) {
                try {
                    output = (BaseOutDo) JSON.parseObject(new String(jsonData, "UTF-8"), outClass);
                } catch (Throwable e) {
                    TBSdkLog.e("mtopsdk.MtopConvert", null,
                            "[jsonToOutputDO]invoke JSON.parseObject error ---Class=" + outClass.getName(), e);
                }
            } else {
                TBSdkLog.w("mtopsdk.MtopConvert", null, "[jsonToOutputDO]outClass is null or jsonData is blank");
            }
            return output;
        }
        TBSdkLog.w("mtopsdk.MtopConvert", null, "outClass is null or response is null");
        return null;
    }

    /**
     * Returns null unless external storage is mounted, read-write or read-only; sizes are bytes,
     * computed as block count times block size in long arithmetic.
     */
    public static StorageInfo getExternalStorageInfo() {
        String externalStorageState = Environment.getExternalStorageState();
        if (!"mounted".equals(externalStorageState) && !"mounted_ro".equals(externalStorageState)) {
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StorageInfo info = new StorageInfo();
        info.root = externalStorageDirectory;
        StatFs fs = new StatFs(externalStorageDirectory.getAbsolutePath());
        long blockSize = fs.getBlockSize();
        long blockCount = fs.getBlockCount();
        long availableBlocks = fs.getAvailableBlocks();
        info.totalSize = blockCount * blockSize;
        info.availableSize = availableBlocks * blockSize;
        return info;
    }

    /**
     * Compares the installed version of the named package with targetVersion; when the package is
     * not installed the version stays null, so any non-null target gives -1.
     */
    public static int compareQqVersion(Context context, String targetVersion) {
        PackageManager packageManager = context.getPackageManager();
        String version = null;
        try {
            version = packageManager.getPackageInfo("com.tencent.mobileqq", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return compareVersions(version, targetVersion);
    }


    /**
     * Returns -1, 0 or 1 from a numeric dot-by-dot comparison, with null ranking below any string
     * and two nulls equal.
     */
    public static int compareVersions(String version1, String version2) {
        String[] version1Split;
        String[] versionBSplit;

        if (version1 == null && version2 == null) {
            return 0;
        } else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null && version2 != null) {
            return -1;
        }

        // Example: "1.10" vs "1.9" compares 1 = 1, then 10 > 9, and returns 1, whereas plain
        // string order would say the opposite.
        version1Split = version1.split("\\.");
        versionBSplit = version2.split("\\.");

        int i = 0;
        try {
            for (;
                 i < version1Split.length && i < versionBSplit.length;
                 i++) {
                int vA = Integer.parseInt(version1Split[i]);
                int vB = Integer.parseInt(versionBSplit[i]);
                if (vA < vB) {
                    return -1;
                } else if (vA > vB) {
                    return 1;
                }
            }

            // Once the shared parts are equal, the version with more parts is greater, so "1.2.0"
            // beats "1.2".
            if (version1Split.length > i) {
                return 1;
            }

            if (versionBSplit.length > i) {
                return -1;
            }

            return 0;
        } catch (NumberFormatException ex) {
            // A non-numeric part compared before any difference switches to String.compareTo,
            // which can return any int, not only -1 or 1; "1.2" vs "2.x" still returns -1 because
            // 1 < 2 is found first.
            return version1.compareTo(version2);
        }
    }

    /**
     * Decodes a file at a reduced size so its longer side ends up no larger than maxBitmapSize, in
     * two passes: bounds only, then a sampled decode, then an exact scale if the sampled image is
     * still too big. Returns null for an empty path, an unreadable image or an OutOfMemoryError.
     */
    public static final Bitmap decodeSampledBitmap(String filePath, int maxBitmapSize) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // only read the image bounds
        options.inJustDecodeBounds = true;

        try {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; a failed read leaves them at -1, which the check below turns into
            // null.
            BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        if (options.mCancel || actualWidth == -1 || actualHeight == -1) {
            return null;
        }

        //if the image side > the final side,try to scale
        int sideSize = actualWidth > actualHeight ? actualWidth : actualHeight;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (sideSize > maxBitmapSize) {
            int maxPixels = maxBitmapSize * maxBitmapSize;
            int ratio;
            if (maxPixels == -1) {
                ratio = 1;
            } else {
                // The ratio is the square root of actual pixels over allowed pixels, rounded up; a
                // 4000x3000 image with limit 1000 gives ceil(sqrt(12000000 / 1000000)) =
                // ceil(3.46) = 4.
                ratio = (int) Math.ceil(Math.sqrt((double) actualWidth * (double) actualHeight / maxPixels));
            }
            if (128 >= ratio && maxPixels == -1) {
                ratio = 1;
            }
            // if the ratio <= 8, use the power of 2; otherwise round up to a multiple of 8
            if (ratio <= 8) {
                // Up to 8, the sample size is the smallest power of two not below ratio; ratio 3
                // gives 4 and ratio 5 gives 8.
                while (sampleSize < ratio) {
                    sampleSize <<= 1;
                }
            } else {
                // Above 8 it rounds up to a multiple of 8, so ratio 10 gives (10 + 7) / 8 * 8 =
                // 16.
                sampleSize = (ratio + 7) / 8 * 8;
            }
            options.inSampleSize = sampleSize;
        }
        // Reset so the same options decode real pixels this time, and outWidth and outHeight now
        // report the sampled size.
        options.inJustDecodeBounds = false;
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bmp = null;
        }

        if (bmp == null) {
            return null;
        }

        //try to scale the image
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Sampling only divides by whole factors, so the result can still be too large; for
        // example a 4100-pixel side sampled by 4 is 1025, still above 1000, and is scaled by 1000
        // / 1025.
        if ((outWidth <= outHeight ? outHeight : outWidth) > maxBitmapSize) {
            Matrix matrix = new Matrix();
            int bitmapWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            float scaleRatio = (float) maxBitmapSize / (bitmapWidth <= bitmapHeight ? bitmapHeight : bitmapWidth);
            matrix.postScale(scaleRatio, scaleRatio);
            // create the sampled bitmap
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        // When no exact scaling is needed, the sampled bitmap itself is returned.
        return bmp;
    }

    /**
     * Deletes only an existing regular file; null, missing files and directories are left alone,
     * and failures are ignored.
     */
    public static void deleteFileIfExists(File oldFile) {
        if (oldFile == null) {
            return;
        }

        try {
            if (oldFile.exists() && oldFile.isFile()) {
                oldFile.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to filePath + fileName and returns that path, or
     * null on a null bitmap or write failure. The two parts are joined with no separator, so
     * filePath must end with one.
     */
    public static final String saveBitmapAsJpeg(Bitmap bitmap,
                                                String filePath,
                                                String fileName) {
        String fullName = null;

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuffer buffer = new StringBuffer(filePath);
        buffer.append(fileName);
        fullName = buffer.toString();
        file = new File(fullName);

        // Any old file is removed before the null check, so a null bitmap still deletes an
        // existing file at that path.
        if (file.exists()) {
            file.delete();
        }

        if (null == bitmap) {
            return null;
        }
        try {//save the bmp
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // The bitmap is recycled after a successful write, so the caller must not draw or
            // reuse it afterwards.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fullName;
    }

    /**
     * 判断是否进行图片的压缩
     *
     * @return
     */
    public static boolean needsCompression(String strPath, int bitmapWithd, int bitmapHeight) {
        // Reads only the image bounds and returns true when the longer side exceeds bitmapHeight
        // or the shorter side exceeds bitmapWithd; an empty path or unreadable image gives false.
        if (TextUtils.isEmpty(strPath)) {
            return false;
        }
        BitmapFactory.Options options = null;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 设置图形文件路径名
        try {
            BitmapFactory.decodeFile(strPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Width goes into actualHeight and height into actualWidth, but the branch below only uses
        // the larger and smaller of the two, so the swap does not change the result.
        int actualHeight = options.outWidth;
        int actualWidth = options.outHeight;
        if (options.mCancel || actualHeight == -1 || actualWidth == -1) {
            return false;
        }
        int longSide;
        int shortSide;
        if (actualHeight > actualWidth) {
            longSide = actualHeight;
            shortSide = actualWidth;
        } else {
            longSide = actualWidth;
            shortSide = actualHeight;
        }
        OpenSdkLog.debug("openSDK_LOG.AsynScaleCompressImage", "longSide=" + longSide + "shortSide=" + shortSide);

        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // check the image whether need to scale
        if (longSide > bitmapHeight || shortSide > bitmapWithd) {
            return true;
        }
        return false;
    }

    /**
     * 另一个正在下载的任务已使用同一路径时，发出冲突错误
     */
    public static boolean tryErrorDownload(int id, long smallMessageSnapshot
            , final String path, String path2, IThreadPoolMonitor downloadStatusCallback) {
        // Looks for another alive task, with a different id, whose temp file path equals path; if
        // one exists, the conflict goes to FileDownloadHelper and true is returned.
        // downloadStatusCallback must be a DownloadTaskManager, or the cast throws
        // ClassCastException.
        if (path == null || path2 == null) {
            return false;
        }
        final TaskPool downloadingTaskList = ((DownloadTaskManager) downloadStatusCallback).pool;
        int size = downloadingTaskList.tasks.size();
        int downloadId = 0;
        for (int index = 0; index < size; index++) {
            DownloadTask task = downloadingTaskList.tasks.valueAt(index);
            if (task != null && task.isAlive()) {
                FileDownloadModel model = task.model;
                if (model.getId() != id && path.equals(model.getTempFilePath())) {
                    downloadId = task.model.getId();
                    break;
                }
            }
        }

        // A matching task whose model id is 0 is indistinguishable from no match, so it is treated
        // as no conflict.
        if (downloadId != 0) {
            PathConflictException exception = new PathConflictException(downloadId, path, path2);
            FileDownloadHelper.inspectAndInflowConflictPath(id, smallMessageSnapshot, path, path2, downloadStatusCallback);
            return true;
        } else {
            return false;
        }
    }


    /**
     * When output goes to a stream, or path is null, nothing is checked; otherwise an existing
     * file at path is reported through FileDownloadHelper as already downloaded and true is
     * returned.
     */
    public static boolean tryCompleteFromFile(int id, String path,
                                              boolean outputStream, boolean fileExist) {
        if (outputStream || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            long length = file.length();
            FileDownloadHelper.inspectAndInflowDownloaded(id, path, outputStream, fileExist);
            return true;
        }

        return false;
    }

    /**
     * Reports the model through FileDownloadHelper and returns true when the manager says it is
     * already downloading; downloadStatusCallback must be a DownloadTaskManager.
     */
    public static boolean tryWarnDownload(int id, FileDownloadModel downloadModel,
                                          IThreadPoolMonitor downloadStatusCallback, boolean fileExist) {
        if (((DownloadTaskManager) downloadStatusCallback).isDownloading(downloadModel)) {
            FileDownloadHelper.inspectAndInflowDownloading(id, downloadModel, downloadStatusCallback, fileExist);
            return true;
        }

        return false;
    }


    /**
     * Form-encodes with UTF-8, so spaces become "+"; null or empty input gives "", and an encoding
     * failure also gives "" after printing the trace.
     */
    public static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prints the stack trace only when DevSetting.a is true and the exception is non-null.
     */
    public static void printException(Throwable exception) {
        if (!DevSetting.a) {
            return;
        }
        if (exception == null) {
            return;
        }
        exception.printStackTrace();

    }

    /**
     * Maps an IOException to a fixed negative code by testing its type in order; the first match
     * wins, so any check added for a superclass must come after its subclasses. Unmatched types
     * give -2.
     */
    public static int mapIoExceptionToCode(IOException e) {
        if (e instanceof CharConversionException) {
            return -20;
        }
        if (e instanceof MalformedInputException) {
            return -21;
        }
        if (e instanceof UnmappableCharacterException) {
            return -22;
        }
        if ((Object) e instanceof HttpResponseException) {
            return -23;
        }
        if (e instanceof ClosedChannelException) {
            return -24;
        }
        if ((Object) e instanceof ConnectionClosedException) {
            return -25;
        }
        if (e instanceof EOFException) {
            return -26;
        }
        if (e instanceof FileLockInterruptionException) {
            return -27;
        }
        if (e instanceof FileNotFoundException) {
            return -28;
        }
        if (e instanceof HttpRetryException) {
            return -29;
        }
        if (e instanceof ConnectTimeoutException) {
            return -7;
        }
        if (e instanceof SocketTimeoutException) {
            return -8;
        }
        if (e instanceof InvalidPropertiesFormatException) {
            return -30;
        }
        if ((Object) e instanceof MalformedChunkCodingException) {
            return -31;
        }
        if (e instanceof MalformedURLException) {
            return -3;
        }
        if ((Object) e instanceof NoHttpResponseException) {
            return -32;
        }
        if (e instanceof InvalidClassException) {
            return -33;
        }
        if (e instanceof InvalidObjectException) {
            return -34;
        }
        if (e instanceof NotActiveException) {
            return -35;
        }
        if (e instanceof NotSerializableException) {
            return -36;
        }
        if (e instanceof OptionalDataException) {
            return -37;
        }
        if (e instanceof StreamCorruptedException) {
            return -38;
        }
        if (e instanceof WriteAbortedException) {
            return -39;
        }
        if (e instanceof ProtocolException) {
            return -40;
        }
        if (e instanceof SSLHandshakeException) {
            return -41;
        }
        if (e instanceof SSLKeyException) {
            return -42;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return -43;
        }
        if (e instanceof SSLProtocolException) {
            return -44;
        }
        if (e instanceof BindException) {
            return -45;
        }
        if (e instanceof ConnectException) {
            return -46;
        }
        if (e instanceof NoRouteToHostException) {
            return -47;
        }
        if (e instanceof PortUnreachableException) {
            return -48;
        }
        if (e instanceof SyncFailedException) {
            return -49;
        }
        if (e instanceof UTFDataFormatException) {
            return -50;
        }
        if (e instanceof UnknownHostException) {
            return -51;
        }
        if (e instanceof UnknownServiceException) {
            return -52;
        }
        if (e instanceof UnsupportedEncodingException) {
            return -53;
        }
        if (e instanceof ZipException) {
            return -54;
        }
        return -2;
    }

    /**
     * 批量put key value 简化方法
     *
     * @param jsonObj
     * @param args
     */
    public static void putNonEmptyPairs(JSONObject jsonObj, String... args) {
        // Takes alternating key, value arguments and puts only pairs whose value is non-empty;
        // ("a", "1", "b", "") adds only a = 1. An odd count or no arguments adds nothing.
        try {
            if (args.length > 0 && args.length % 2 == 0) {
                int index = 0;
                while (index < args.length) {
                    String key = args[index];
                    String val = args[index + 1];
                    index += 2;
                    if (null != val && val.length() > 0) {
                        jsonObj.put(key, val);
                    }
                }
            }

        } catch (JSONException e) {
            // A JSONException, such as from a null key, stops the remaining pairs and is printed
            // only when printException allows it.
            printException(e);
        }

    }

    /**
     * Sends a GET or POST with the Apache client from createHttpClient and returns the UTF-8 body
     * with the number of request bytes built. Failures surface as exceptions: no network, non-200
     * status, or I/O errors.
     */
    public static HttpUtils.Response executeHttpRequest(Context context, String url,
                                                        String method, Bundle params)
            throws MalformedURLException,
            IOException, NetworkUnavailableException,
            HttpStatusException {
        // The network check runs only with a non-null context and manager; without a context the
        // request is attempted directly.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo network = manager.getActiveNetworkInfo();
                if (network == null || !network.isAvailable()) {
                    throw new NetworkUnavailableException(
                            "network unavailable");
                }
            }
        }

        // Works on a copy, so removing the config key and adding "method" below never changes the
        // caller's Bundle.
        Bundle bundle = null;
        if (null != params) {
            bundle = new Bundle(params);
        } else {
            bundle = new Bundle();
        }
        int postDataLen = 0;
        // This entry only selects the OpenConfig used for timeouts and is removed so it is not
        // sent as a parameter.
        String appidForConfig = bundle.getString("appid_for_getting_config");
        bundle.remove("appid_for_getting_config");
        HttpUriRequest request = null;
        HttpClient httpClient = createHttpClient(context, appidForConfig);
        // Only "GET" and "POST", matched case-sensitively, build a request; any other method
        // leaves request null.
        if (method.equals("GET")) {
            String encodedParams = bundleToQuery(bundle);
            // For GET the counted length is the encoded query only, excluding the rest of the URL.
            postDataLen += encodedParams.length();
            OpenSdkLog.info("openSDK_LOG.HttpUtils",
                    "-->openUrl2 before url =" + url);
            // Adds "?" or "&" depending on whether the URL already has a query; with no string
            // parameters the URL ends in a bare separator.
            if (url.indexOf("?") == -1) {
                url += '?';
            } else {
                url += '&';
            }
            OpenSdkLog.info("openSDK_LOG.HttpUtils",
                    "-->openUrl2 encodedParam =" + encodedParams
                            + " -- url = " + url);

            url += encodedParams;
            HttpGet get = new HttpGet(url);
            get.addHeader("Accept-Encoding", "gzip");
            request = get;
        } else if (method.equals("POST")) {
            HttpPost post = null;
            post = new HttpPost(url);
            request = post;
            post.addHeader("Accept-Encoding", "gzip");
            Bundle dataBundle = new Bundle();
            // byte[] values are collected separately to be sent as file parts after the text
            // fields; values that are neither String nor byte[] are not sent.
            for (String key : bundle.keySet()) {
                Object val = bundle.get(key);
                if (val instanceof byte[]) {
                    dataBundle.putByteArray(key, (byte[]) val);
                }
            }

            // Added after the byte[] scan, so "method" travels as an ordinary text field unless
            // the caller already set it.
            if (!bundle.containsKey("method")) {
                bundle.putString("method", method);
            }

            post.setHeader("Content-Type",
                    "multipart/form-data; boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
            post.setHeader("Connection", "Keep-Alive");

            // 待请求的数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The body starts with one opening boundary; text fields are then separated by
            // boundaries, so for {a = "1"} the text part is the header line, a blank line, then
            // "1".
            baos.write(HttpUtils.toBytes("--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
            StringBuilder sb = new StringBuilder();
            int order = -1;
            int N = bundle.size();
            for (String key : bundle.keySet()) {
                Object val = bundle.get(key);
                if (val instanceof String) {
                    order++;
                    if (order > 0) {
                        sb.append("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n");
                    }
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n" + "\r\n"
                            + (String) val);
                }
            }
            baos.write(HttpUtils.toBytes(sb.toString()));
            if (!dataBundle.isEmpty()) {
                int index = -1;
                int size = dataBundle.size();

                // One boundary separates the text fields from the first file part, and later file
                // parts get one between each, tracked by index against size.
                baos.write(HttpUtils.toBytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
                for (String key : dataBundle.keySet()) {
                    index++;
                    baos.write(
                            HttpUtils.toBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + "\"\r\n"));
                    baos.write(
                            HttpUtils.toBytes(
                                    "Content-Type: content/unknown\r\n\r\n"));
                    byte[] data = null;

                    data = dataBundle.getByteArray(key);

                    if (data != null) {
                        baos.write(data);
                    }

                    if (index < size - 1) {
                        baos.write(HttpUtils.toBytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
                    }
                }
            }

            // The closing boundary ends with "--", marking the last part.
            baos.write(HttpUtils.toBytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f--\r\n"));
            byte[] postData = baos.toByteArray();
            // 上行数据长度
            postDataLen += postData.length;
            baos.close();

            ByteArrayEntity bae = new ByteArrayEntity(postData);
            post.setEntity(bae);
        }
        // 处理下行数据
        String rlt = null;
        HttpResponse execute = ((AbstractHttpClient) httpClient).execute(request);
        int statusCode = execute.getStatusLine().getStatusCode();
        // Any status other than exactly 200, including other 2xx codes, throws HttpStatusException
        // before the body is read.
        if (statusCode != 200) {
            throw new HttpStatusException(
                    "http status code error:" + statusCode);
        }
        InputStream is = execute.getEntity().getContent();
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        Header contentEncoding = execute.getFirstHeader("Content-Encoding");
        boolean isGzip = false;
        if (contentEncoding != null) {
            // The header is matched case-insensitively; gzip was requested above, and only a
            // response that declares it is wrapped for decompression.
            if (contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                isGzip = true;
            }
        }
        if (isGzip) {
            is = new GZIPInputStream(is);
        }
        byte[] buffer = new byte[512];
        int len;
        // Reads the whole body into memory in 512-byte chunks before decoding it as UTF-8.
        while ((len = is.read(buffer)) != -1) {
            boas.write(buffer, 0, len);
        }

        rlt = new String(boas.toByteArray(), "UTF-8");


        is.close();
        return new HttpUtils.Response(rlt, postDataLen);
    }

    /**
     * Closes a possibly null resource and swallows any exception from close().
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Builds a form-encoded query from String and String[] values only, skipping other types
     * without adding "&"; null params give "".
     */
    public static String bundleToQuery(Bundle params) {
        if (params == null)
            return "";
        StringBuilder builder = new StringBuilder();

        boolean first = true;
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (!(value instanceof String) && !(value instanceof String[])) {
                continue;
            }
            if (value instanceof String[]) {
                if (first) {
                    first = false;
                } else {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(key) + "=");

                // A null array still leaves "key=" in the output, since the key was written before
                // this check.
                String[] stringArray = params.getStringArray(key);
                if (stringArray == null) {
                    continue;
                }
                for (int i = 0; i < stringArray.length; i++) {
                    if (i == 0) {
                        builder.append(URLEncoder.encode(stringArray[i]));
                    } else {
                        // Later items are encoded together with their leading comma, so {ids =
                        // ["1", "2"]} becomes "ids=1%2C2".
                        builder.append(URLEncoder.encode("," + stringArray[i]));
                    }
                }
            } else {
                if (first) {
                    first = false;
                } else {
                    builder.append("&");
                }
                // The one-argument URLEncoder.encode uses the platform default charset, which is
                // UTF-8 on Android.
                builder.append(URLEncoder.encode(key) + "="
                        + URLEncoder.encode(params.getString(key)));
            }
        }

        return builder.toString();
    }

}
