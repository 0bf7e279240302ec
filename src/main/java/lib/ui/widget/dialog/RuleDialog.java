/*
 * Reuses the shared message layout with the rule title and the caller's text. convert looks up the
 * two views and left-aligns the message, and then the constructor fills them.
 */
package lib.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

import app.ui.dialog.ActionSender;

/**
 * 红包规则：contentText 由调用方填入（服务端的说明），正文过长时可滚动，"我知道了" 关闭。
 */
public class RuleDialog extends ActionSender<String> {

    /**
     * Filled by convert during the superclass constructor and read right after it, so neither may
     * get a field initializer.
     */
    public TextView titleText;
    public TextView contentText;

    public RuleDialog(Context context, String data) {
        super(context, R.layout.ymsh_dialog_message, data, true, true);
        titleText.setText(R.string.ymsh_dlg_rule_title);
        // Null or empty data leaves the message blank, because unlike PointsDialog there is no
        // fallback text.
        contentText.setText(data);
    }

    @Override
    public void convert(ViewHolder holder) {
        titleText = (TextView) holder.view.findViewById(R.id.dialog_title);
        contentText = (TextView) holder.view.findViewById(R.id.dialog_message);
        // 规则是多段文字，左对齐
        contentText.setGravity(Gravity.START);
        holder.setClickListener(R.id.dialog_ok, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            dismiss();
        }
    }
}
