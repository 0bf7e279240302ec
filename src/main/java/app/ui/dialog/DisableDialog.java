/*
 * Looks up the message view and wires the acknowledge button. A tap on that button hides the
 * dialog and posts the string "disable_finish" on EventBus for subscribers to react to.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

/**
 * Shown when the account is disabled. messageText is exposed for the caller to fill.
 */
public class DisableDialog extends ActionSender<String> {

    public TextView messageText;

    public DisableDialog(Context context, String data) {
        super(context, R.layout.ymsh_2021_disablie_dialog, data, true, true);

    }

    @Override
    public void convert(ActionSender.ViewHolder holder) {
        // messageText stays null until convert runs.
        messageText = (TextView) holder.view.findViewById(R.id.error_msg_text);

        holder.setClickListener(R.id.iknowtext, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iknowtext) {
            hide();
            org.greenrobot.eventbus.EventBus.getDefault().post("disable_finish");
        }
    }
}
