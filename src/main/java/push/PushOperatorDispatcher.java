/*
 * Singleton that receives the push SDK's operation callbacks. Each callback logs the message, and
 * only alias and tag results with error code 0 write a flag to SpUtils.
 */
package push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.utils.SpUtils;

/**
 * Takes the push SDK's results of the alias and tag operations that BaseApplication.setAlias
 * starts: a successful one is remembered, so setAlias does not repeat it on the next start.
 */
public class PushOperatorDispatcher {

    private static final String TAG = "PushOperatorDispatcher";
    private static final PushOperatorDispatcher INSTANCE = new PushOperatorDispatcher();

    public static PushOperatorDispatcher getInstance() {
        return INSTANCE;
    }

    public void onAliasResult(Context context, JPushMessage message) {
        Log.d(TAG, "alias " + message);
        // Error code 0 is success. The stored flag is true only when an alias came back, so a
        // successful call that returns no alias stores false.
        if (message.getErrorCode() == 0) {
            SpUtils.putBoolean(StaticConstant.SP.JPUSH_ALIAS_IS_CONFIGURED, message.getAlias() != null);
        }
    }

    public void onTagResult(Context context, JPushMessage message) {
        Log.d(TAG, "tags " + message);
        if (message.getErrorCode() == 0) {
            // The tag flag is true only for a non-null, non-empty tag set, so a success with no
            // tags stores false.
            SpUtils.putBoolean(StaticConstant.SP.JPUSH_TAG_IS_CONFIGURED, message.getTags() != null && !message.getTags().isEmpty());
        }
    }

    /**
     * Check-tag and mobile-number results are only logged and change no stored state.
     */
    public void onCheckTagResult(Context context, JPushMessage message) {
        Log.d(TAG, "check tag " + message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        Log.d(TAG, "mobile number " + message);
    }
}
