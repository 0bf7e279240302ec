/*
 * Shows the privacy agreement with two tappable links, each of which opens the matching rules page
 * through AppBrowserActivity. Agreeing stores the consent flag on the application object and
 * closes the dialog. Disagreeing closes it without writing anything.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

/**
 * 隐私政策弹窗：同意后记下同意状态并初始化三方服务，不同意则只关闭（由调用方退出）
 */
public final class PrivacyDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui2f_dialog_privacy);
            setGravity(Gravity.CENTER);

            TextView contentView = findViewById(R.id.ui2f_tv_privacy_content);
            contentView.setText(buildContent(context));
            // Without a link movement method, the clickable spans would not receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            setOnClickListener(R.id.ui2f_tv_privacy_agree, (BaseDialog.OnClickListener<View>) (dialog, view) -> {
                // Stored before closing; the disagree button below never writes the flag, so it
                // keeps its previous value.
                BaseApplication.getMyAppContext().setPrivacyState(true);
                dismiss();
            });
            setOnClickListener(R.id.ui2f_tv_privacy_disagree, (BaseDialog.OnClickListener<View>) (dialog, view) -> dismiss());
        }

        private static CharSequence buildContent(Context context) {
            // Assembled as head text, user-agreement link, the joining 和, privacy-policy link,
            // then tail text.
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.ui2f_privacy_content_head));
            appendLink(builder, "《用户协议》", context, AppConfig.USERAGREEMENT);
            builder.append("和");
            appendLink(builder, "《隐私政策》", context, AppConfig.PRIVACYPOLICY);
            builder.append(context.getString(R.string.ui2f_privacy_content_tail));
            return builder;
        }

        private static void appendLink(SpannableStringBuilder builder, String text, Context context, String type) {
            // Start is taken before appending so the span covers exactly the new link text; a
            // 20-character head puts 《用户协议》 at 20 to 26.
            int start = builder.length();
            builder.append(text);
            // The span is exclusive at both ends, so text appended right after it, such as 和, does
            // not join the link. The type constant picks which rules page opens.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppBrowserActivity.showRuleByType(context, type);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
