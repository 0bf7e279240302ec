/*
 * Inflates its layout through ActionSender with empty data. convert and onClick are empty, so the
 * dialog binds no views and handles no taps itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.dorrivik.ymsh.R;

public class AlipayDialog extends ActionSender<String> {


    public AlipayDialog(Context context) {
        super(context, R.layout.ymsh_2021_dialog_alipay, "", true, true);

    }

    @Override
    public void convert(ActionSender.ViewHolder holder) {

    }

    @Override
    public void onClick(View v) {
    }
}
