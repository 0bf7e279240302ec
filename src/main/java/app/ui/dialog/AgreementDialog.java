/*
 * Presents the agreement prompt. convert styles the consent line so the two agreement titles are
 * orange, unlined and clickable through UserAgreementSpan and PrivacyPolicySpan, bolds the policy
 * title in the body text, and routes the checkbox, cancel and confirm taps to onClick. Cancel
 * closes the dialog and finishes the linked activity; confirm closes it, starts the activity's
 * third-party login and stores has_agree as true. The caller must set the activity field for
 * either button to reach the activity.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.common.AppUtils;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.PageActivity;

import span.PrivacyPolicySpan;
import span.UserAgreementSpan;

public class AgreementDialog extends ActionSender<String> {

    /**
     * Toggled only by the check row and mirrored in the checkbox background; it starts unchecked.
     */
    public boolean checked = false;
    public PageActivity activity;
    public ImageView checkBox;
    public TextView xieyiText;
    public TextView contentText;

    public AgreementDialog(Context context, String data) {
        super(context, R.layout.ymsh_2022_agreement_dialog, data, true, true);
    }

    @Override
    public void convert(ViewHolder holder) {
        // 创建动画对象
        AnimationUtils.loadAnimation(context, R.anim.ymsh_2022_translate_checkbox_shake);
        holder.setClickListener(R.id.check_layout,this);
        holder.view.findViewById(R.id.ll_shake);
        checkBox = holder.view.findViewById(R.id.checkbox);
        xieyiText = holder.view.findViewById(R.id.xieyi_text);
        String text = xieyiText.getText().toString() + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableSpan userAgreementSpan = new UserAgreementSpan(this);
        ClickableSpan privacyPolicySpan = new PrivacyPolicySpan(this);
        // The offsets assume the layout text has the user title at position 6 and the privacy
        // title after one separator character. Each title is 8 characters long, so the user span
        // covers 6–14 and the privacy span covers 15–23. A string shorter than 23 characters makes
        // setSpan throw.
        int userStartIndex = 6;
        int userEndIndex = userStartIndex + "《用户审核协议》".length();
        int privacyStartIndex = userEndIndex + 1;
        int privacyEndIndex = privacyStartIndex + "《隐私保护政策》".length();
        builder.setSpan(userAgreementSpan, userStartIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyPolicySpan, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span over the same range only sets the style: both titles orange, without
        // underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF8636"));
                ds.setUnderlineText(false);
            }
        }, userStartIndex, userEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF8636"));
                ds.setUnderlineText(false);
            }
        }, privacyStartIndex, privacyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        xieyiText.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        xieyiText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText = holder.view.findViewById(R.id.content_text);
        String contentText1 = contentText.getText().toString();
        SpannableStringBuilder builder1 = new SpannableStringBuilder(contentText1);
        ClickableSpan ClickableText = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#424242"));
                ds.setUnderlineText(false);
            }
        };
        // The policy title in the body is assumed to start at offset 8, giving the range 8–16. It
        // is bolded and drawn grey with a click span that does nothing.
        int userStartIndex1 = 8;
        int userEndIndex1 = userStartIndex1 + "《隐私保护政策》".length();
        builder1.setSpan(new StyleSpan(Typeface.BOLD), userStartIndex1, userEndIndex1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder1.setSpan(ClickableText, userStartIndex1, userEndIndex1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentText.setText(builder1);

        if (xieyiText instanceof TextView) {
            // A transparent highlight keeps a tapped title from flashing a background colour.
            xieyiText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }

        holder.setClickListener(R.id.cancel, this);
        holder.setClickListener(R.id.sure, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (activity != null) {
                activity.finish();
            }
            dismiss();
        } else if (v.getId() == R.id.sure) {
            dismiss();
            if (activity != null) {
                activity.loginThirdParty();
            }
            // has_agree is stored even when activity is null.
            AppUtils.putPreference(context, "has_agree", true);
        } else if (v.getId() == R.id.check_layout) {
            checked = !checked;
            // The background swaps between the checked and unchecked drawables on each tap.
            checkBox.setBackgroundResource(checked ? R.drawable.ymsh_2021_xieyi_check_bg : R.drawable.ymsh_2021_xieyi_uncheck_bg);
        }
    }
}
