/*
 * Taobao authorization prompt. It shows the server's note and, on confirm, closes and posts
 * GotbAuthData with the stored url on the default EventBus. Back cancels it; a touch outside does
 * not.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.GotbAuthData;

import org.greenrobot.eventbus.EventBus;

/**
 * 淘宝授权提示：显示服务端给的说明，"去授权" 发出 GotbAuthData(url)，由商城页面打开授权页。
 */
public class AuthDialogBase extends ActionSender<String> {

    public String url;
    public String message;
    public TextView messageText;

    public AuthDialogBase(Context context, String url, String message) {
        super(context, R.layout.ymsh_dialog_auth, url, true, false);
        this.url = url;
        this.message = message;
        // 说明为空时用布局里的默认文字
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    @Override
    public void convert(ViewHolder holder) {
        messageText = (TextView) holder.view.findViewById(R.id.dialog_message);
        holder.setClickListener(R.id.dialog_cancel, this);
        holder.setClickListener(R.id.dialog_ok, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_ok) {
            // Dismissing first means the prompt is gone before any subscriber reacts to the event.
            dismiss();
            EventBus.getDefault().post(new GotbAuthData(url));
        }
    }
}
