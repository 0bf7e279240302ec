/*
 * Shows the authorization result in the shared message layout with a fixed title; back, an outside
 * touch or the OK button close it.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

/**
 * 授权结果：显示授权页返回的说明，"我知道了" 关闭。
 */
public class AuthSuccessDialog extends ActionSender<String> {

    public TextView titleText;
    public TextView messageText;

    public AuthSuccessDialog(Context context, String message) {
        super(context, R.layout.ymsh_dialog_message, message, true, true);
        // The title is set here, after super() ran convert, because convert only finds the views;
        // an empty message keeps the layout's own text.
        titleText.setText(R.string.ymsh_dlg_auth_result_title);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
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
