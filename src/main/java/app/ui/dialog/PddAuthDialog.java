/*
 * Asks for authorization before starting the external auth flow. The confirm button passes the
 * stored client id, redirect URI and scope to ImageLoader.startPddAuth and closes the dialog; a
 * tap on the outer root also closes it. Every close goes through dismiss, which posts
 * "pddDialogDismiss" on EventBus.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;

import app.util.ImageLoader;

/**
 * 拼多多授权
 */
public class PddAuthDialog extends ActionSender<String> {

    public String clientId;
    public String redirectUri;
    public String scope;
    public Context context;

    public PddAuthDialog(Context context, String clientId, String redirectUri, String scope) {
        super(context, R.layout.ymsh_2022_dialog_pdd_auth_login, clientId, true, false);
        this.context = context;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    @Override
    public void convert(ViewHolder holder) {
        ImageView titleImage = (ImageView) holder.view.findViewById(R.id.tlogin_img);
        holder.setClickListener(R.id.plogin_confirm, this);
        holder.setClickListener(R.id.layout_root, this);
        // layout_root01 gets a listener that takes no action, so taps on it are consumed instead
        // of reaching layout_root and closing the dialog.
        holder.setClickListener(R.id.layout_root01, this);
        // 0 means no image is configured, so the layout keeps its own title image.
        if (app.config.AppConfig2.pddLoginImage != 0) {
            titleImage.setBackgroundResource(app.config.AppConfig2.pddLoginImage);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().post("pddDialogDismiss");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_root) {
            dismiss();
        } else if (id != R.id.layout_root01 && id == R.id.plogin_confirm) {
            ImageLoader.startPddAuth(context, clientId, redirectUri, scope);
            dismiss();
        }
    }
}
