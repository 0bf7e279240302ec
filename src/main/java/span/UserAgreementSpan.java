package span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.dialog.AgreementDialog;
import app.util.ImageLoader;

/**
 * Link to the user agreement (用户审核协议) in the consent dialog's text: orange, no underline of its own;
 * a tap opens the agreement page of type "1".
 */
public class UserAgreementSpan extends ClickableSpan {
    public final AgreementDialog dialog;

    public UserAgreementSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        ImageLoader.openAgreement(dialog.context, "1");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#FF8636"));
        ds.setUnderlineText(false);
    }
}
