/*
 * Fixed notice that a withdrawal request was submitted. Title and message come from string
 * resources; the data passed in is only kept in the base field.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

/**
 * 提现申请提交成功的提示，"我知道了" 关闭。
 */
public class MessageListRequest extends ActionSender<String> {

    public TextView titleText;
    public TextView messageText;

    public MessageListRequest(Context context, String data) {
        super(context, R.layout.ymsh_dialog_message, data, true, true);
        // Text is set after super(), by which time convert has assigned both views.
        titleText.setText(R.string.ymsh_dlg_withdraw_submitted_title);
        messageText.setText(R.string.ymsh_dlg_withdraw_submitted_message);
    }

    @Override
    public void convert(ViewHolder holder) {
        titleText = (TextView) holder.view.findViewById(R.id.dialog_title);
        messageText = (TextView) holder.view.findViewById(R.id.dialog_message);
        holder.setClickListener(R.id.dialog_ok, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            dismiss();
        }
    }
}
