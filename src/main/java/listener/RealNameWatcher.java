/*
 * After every edit, stores in the activity's realHasValue whether the real name is non-blank, then
 * asks the activity to recompute its submit button alongside the Alipay number state.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrivik.ymsh.ui.activity.UpdateAliypayActivity;

/**
 * Real-name field of the Alipay account screen: records whether it holds
 * any non-blank text and lets the screen refresh its submit button.
 */
public class RealNameWatcher implements TextWatcher {
    public final UpdateAliypayActivity activity;

    public RealNameWatcher(UpdateAliypayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim drops surrounding whitespace, so a name of only spaces counts as empty.
        activity.realHasValue = s.toString().trim().length() > 0;
        activity.refreshSubmitState();
    }
}
