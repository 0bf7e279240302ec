/*
 * Shows the data string passed at construction as the dialog title. Taps are received but cause no
 * action.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

public class MonitorDialog extends ActionSender<String> {

    public MonitorDialog(Context context, String data) {
        super(context, R.layout.ymsh_2021_dialog_monitor, data, true, true);
    }

    @Override
    public void convert(ViewHolder holder) {
        TextView title = (TextView) holder.view.findViewById(R.id.dialog_monitor_title);
        // data is the constructor's string, so the title is fixed once the dialog is bound.
        title.setText(data);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
