/*
 * The dialog uses ActionSender's shared message layout, with the title and message views found in
 * convert. The constructor body uses titleText and messageText right after super, so it depends on
 * convert having filled them during the superclass constructor.
 */
package lib.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

import app.ui.dialog.ActionSender;

/**
 * 积分说明：标题 "积分"，正文为 data（为空时用默认说明），"我知道了" 关闭。
 */
public class PointsDialog extends ActionSender<String> {

    /**
     * Must stay without an initializer: an explicit "= null" would run after super and wipe the
     * values convert set.
     */
    public TextView titleText;
    public TextView messageText;

    public PointsDialog(Context context, String data) {
        super(context, R.layout.ymsh_dialog_message, data, true, true);
        titleText.setText(R.string.ymsh_dlg_points_title);
        if (TextUtils.isEmpty(data)) {
            messageText.setText(R.string.ymsh_dlg_points_message);
        } else {
            messageText.setText(data);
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
        // Only the OK button dismisses the dialog; other clicks are ignored.
        if (v.getId() == R.id.dialog_ok) {
            dismiss();
        }
    }
}
