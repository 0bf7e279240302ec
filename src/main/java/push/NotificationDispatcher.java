/*
 * One shared TextToSpeech engine is created on the first push that needs to be spoken and reused
 * after that. Texts are queued with QUEUE_ADD, so they play one after another instead of cutting
 * off the one still speaking.
 */
package push;

import android.speech.tts.TextToSpeech;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;

/**
 * Handles a push as it arrives, before any tap: a new cargo is read aloud when the user turned on
 * the voice broadcast of new cargo (StaticConstant.SP.TTS_NOTIFICATION_ISENABLE).
 */
public class NotificationDispatcher {

    /**
     * Eagerly created singleton, so every caller shares the same speech field.
     */
    private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();

    public TextToSpeech speech;

    public static NotificationDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(NotificationExtraMessage message) {
        String text = message.getMsgContent();
        // The setting is off when it has never been stored. Empty content is never spoken.
        if (!SpUtils.getBoolean(StaticConstant.SP.TTS_NOTIFICATION_ISENABLE, false) || StringUtil.isEmpty(text)) {
            return;
        }
        if (speech != null) {
            // getSkipId is used as the utterance id for this text.
            speech.speak(text, TextToSpeech.QUEUE_ADD, null, message.getSkipId());
            return;
        }
        // The engine cannot speak until its init callback reports a status, so the first text is
        // spoken inside the callback. On failure speech is reset to null, so the next push tries
        // to create the engine again.
        speech = new TextToSpeech(BaseApplication.getMyAppContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                speech.speak(text, TextToSpeech.QUEUE_ADD, null, message.getSkipId());
            } else {
                speech = null;
            }
        });
    }
}
