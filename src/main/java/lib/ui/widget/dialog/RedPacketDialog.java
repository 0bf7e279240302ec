/*
 * Wires dismissal only: the OK and close buttons both route to onClick, which closes the dialog.
 * No text is set here.
 */
package lib.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.dorrivik.ymsh.R;

import app.ui.dialog.ActionSender;

/**
 * 领红包成功：金额由调用方填入 get_red_pkg_count，"开心收下" 或右上角关闭。
 */
public class RedPacketDialog extends ActionSender<String> {

    public RedPacketDialog(Context context, String data) {
        super(context, R.layout.ymsh_dialog_red_packet, data, true, true);
    }

    @Override
    public void convert(ViewHolder holder) {
        holder.setClickListener(R.id.dialog_ok, this);
        holder.setClickListener(R.id.dialog_close, this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog; other views are ignored.
        if (v.getId() == R.id.dialog_ok || v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }
}
