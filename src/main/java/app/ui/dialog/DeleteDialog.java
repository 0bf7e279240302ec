/*
 * Inflates the delete layout with the caller's data string. convert and onClick are empty, so the
 * dialog binds nothing and handles no taps itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.dorrivik.ymsh.R;

public class DeleteDialog extends ActionSender<String> {

    public DeleteDialog(Context context, String data) {
        super(context, R.layout.ymsh_2021_delete_dialog, data, true, true);
    }

    @Override
    public void convert(ViewHolder holder) {
    }

    @Override
    public void onClick(View v) {
    }
}
