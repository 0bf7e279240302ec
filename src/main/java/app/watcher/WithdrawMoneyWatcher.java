/*
 * Revalidates the amount after every edit and writes the outcome into the activity's shared
 * fields: submitEnabled, the submit text's alpha and the tip line. The checks run in order and the
 * first one that fails sets the tip, so an amount over the balance is reported before one under
 * the minimum. The limits come from activity.withdrawData, and a check is skipped when that data
 * or its limit is missing.
 */
package app.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorrivik.ymsh.ui.activity.WithdrawalActivity;

import app.common.AppUtils;

/**
 * Checks the typed withdrawal amount on every edit: the submit button is enabled only for an
 * amount above 0 that is within the withdrawable balance and not under the minimum; otherwise the
 * reason shows in the toast line.
 */
public class WithdrawMoneyWatcher implements TextWatcher {
    public final WithdrawalActivity activity;

    public WithdrawMoneyWatcher(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Text that can't be parsed becomes 0, so "." or "-" falls into the amount <= 0 branch.
        double amount = parse(text);
        String tip = null;
        boolean enabled = false;
        if (text.isEmpty()) {
            // nothing typed: no tip, nothing to submit
        } else if (amount <= 0) {
            tip = "请输入正确的提现金额";
        } else if (activity.withdrawData != null
                && !AppUtils.isEmptyValue(activity.withdrawData.getWithdrawAbleAmount())
                && amount > parse(activity.withdrawData.getWithdrawAbleAmount())) {
            tip = "输入金额超过可提现金额";
        } else if (activity.withdrawData != null && activity.withdrawData.getWithdrawSet() != null
                && !AppUtils.isEmptyValue(activity.withdrawData.getWithdrawSet().getMinAmount())
                && amount < parse(activity.withdrawData.getWithdrawSet().getMinAmount())) {
            // The tip shows the minimum as the raw string from withdrawData, not the parsed
            // number.
            tip = "最低提现金额" + activity.withdrawData.getWithdrawSet().getMinAmount() + "元";
        } else {
            enabled = true;
        }
        activity.submitEnabled = enabled;
        activity.submitText.setAlpha(enabled ? 1f : 0.5f);
        if (tip == null) {
            activity.toastText.setVisibility(View.GONE);
        } else {
            activity.toastText.setText(tip);
            activity.toastText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trims and parses the value; any failure, including null input, returns 0 instead of
     * throwing.
     */
    public static double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
