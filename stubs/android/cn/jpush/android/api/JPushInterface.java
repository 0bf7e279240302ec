// Stand-in for the JPush SDK (not served by any registry): only the members this app calls. There is no push
// server: alias and tags are kept locally and their results broadcast to the app's receiver at once; a
// notification reaches the app as the broadcast ACTION_NOTIFICATION_RECEIVED or _OPENED with EXTRA_EXTRA.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** A notification's extras, as JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    /** Letters, digits, underscore, Chinese characters and @!#$&*+=.|¥, as the SDK documents. */
    private static final Pattern VALID_TAG = Pattern.compile("[A-Za-z0-9_@!#$&*+=.|\u00a5\u4e00-\u9fa5]+");
    private static final int MAX_TAG_BYTES = 40;

    /** Only sets the SDK's own log level, and this stand-in does not log. */
    public static void setDebugMode(boolean debug) {
    }

    /** There is no push server to register with, so nothing starts. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        report(context, sequence, new Intent().putExtra("alias", alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        // Sends no result broadcast, unlike the SDK, which reports the outcome of a deletion to
        // the app's receiver.
        prefs(context).edit().remove(KEY_ALIAS).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        // Any set is stored and reported as a success, unlike the SDK, which checks the tags and
        // reports an error for invalid ones.
        prefs(context).edit().putStringSet(KEY_TAGS, tags == null ? null : new HashSet<>(tags)).apply();
        report(context, sequence, new Intent().putStringArrayListExtra("tags", tags == null ? null : new ArrayList<>(tags)));
    }

    public static void cleanTags(Context context, int sequence) {
        // Like deleteAlias, sends no result to the receiver.
        prefs(context).edit().remove(KEY_TAGS).apply();
    }

    public static void clearAllNotifications(Context context) {
        // Cancels every notification the app shows, unlike the SDK, which clears only the
        // notifications JPush itself displayed.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Keeps the tags that are non-empty, at most 40 UTF-8 bytes and made of allowed characters. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (tag != null && VALID_TAG.matcher(tag).matches()
                    && tag.getBytes(StandardCharsets.UTF_8).length <= MAX_TAG_BYTES) {
                valid.add(tag);
            }
        }
        return valid;
    }

    /** Open reports go to the push server, which does not exist here. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }

    /** A successful result of an operation (alias or tags in result), to the app's receiver. */
    private static void report(Context context, int sequence, Intent result) {
        context.sendBroadcast(result.setAction(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("sequence", sequence));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
