/*
 * Static text helpers for the UI: null-tolerant emptiness checks, joining, number parsing with
 * defaults, decimal formatting for money and distances, masking of phone, ID and bank card
 * numbers, and making a substring clickable. Number formatting builds a BigDecimal from the
 * decimal string of the float or double, so values round by their printed digits rather than their
 * binary value. The display helpers doubleFrom, floatFrom and double2Fromat all delegate to
 * formatMoney.
 */
package com.renlevio.transport.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 字符串工具类：判空、拼接、数字解析与格式化、脱敏显示
 */
public class StringUtil {

    /**
     * null 或 "" 时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 列表不为 null 且至少有一个元素时返回 true
     */
    public static boolean isListValidate(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 用分隔符拼接各段；null 段被跳过，"" 段保留为空段（如 "省//"）
     */
    public static String formatStr(String split, Object... strs) {
        StringBuilder sb = new StringBuilder();
        if (strs == null) {
            return sb.toString();
        }
        // first records whether anything has been appended yet, so skipped nulls never leave a
        // separator behind: formatStr("/", null, "a", "", "b") gives a//b.
        boolean first = true;
        for (Object s : strs) {
            if (s == null) {
                continue;
            }
            // A null split joins the parts with no separator.
            if (!first && split != null) {
                sb.append(split);
            }
            sb.append(s);
            first = false;
        }
        return sb.toString();
    }

    /**
     * 用分隔符拼接列表元素，规则同数组版本
     */
    public static String formatStr(String split, List<?> list) {
        // A null list goes down the null-array path and returns an empty string.
        return formatStr(split, list == null ? null : list.toArray());
    }

    /**
     * 截取前 length 个字符；null 返回 ""，不足 length 时原样返回
     */
    public static String cutString(String str, int length) {
        if (str == null) {
            return "";
        }
        // A negative length returns "" instead of letting substring throw.
        if (length < 0) {
            return "";
        }
        return str.length() > length ? str.substring(0, length) : str;
    }

    /**
     * 解析 int，null、空串或非数字返回默认值
     */
    public static int parseInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // trim allows surrounding spaces, so " 42 " gives 42; a value outside the int range,
            // such as "3000000000", throws and the default is returned.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 解析 int，数字对象取整数部分，其它按字符串解析
     */
    public static int parseInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof Number) {
            // intValue truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
            return ((Number) obj).intValue();
        }
        // Other objects are parsed from their toString, so a Boolean falls back to the default.
        return parseInt(String.valueOf(obj), defaultValue);
    }

    /**
     * 解析 long，失败返回默认值
     */
    public static long parseLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 解析 float，失败返回默认值（"NaN" 会解析成 NaN）
     */
    public static float parseFloat(String str, float defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Float.parseFloat also accepts exponents and a type suffix, so "1e3" gives 1000 and
            // "2.5f" gives 2.5.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 解析 double，失败返回默认值
     */
    public static double parseDouble(String str, double defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 金额格式化：最多两位小数（四舍五入），去掉末尾的 0，如 12.5、15、1250
     */
    public static String formatMoney(double money) {
        if (Double.isNaN(money) || Double.isInfinite(money)) {
            // NaN and infinities can't become a BigDecimal, so they are returned as "NaN" or
            // "Infinity".
            return String.valueOf(money);
        }
        // Double.toString is used instead of new BigDecimal(double) so that 2.675 rounds from its
        // printed digits to 2.68; for 1250.0, setScale gives 1250.00, stripping gives 1.25E+3, and
        // toPlainString prints 1250.
        return new BigDecimal(Double.toString(money)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 金额格式化（float），规则同 double 版本
     */
    public static String formatMoney(float money) {
        if (Float.isNaN(money) || Float.isInfinite(money)) {
            return String.valueOf(money);
        }
        // Float.toString gives the shortest decimal for the float, so 0.1f formats as 0.1 and not
        // as its longer widened double value.
        return new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 保留 n 位小数（四舍五入），如 (123.456f, 2) 得 "123.46"，(150f, 2) 得 "150.00"
     */
    public static String getLongFloatString(float value, int n) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Trailing zeros are kept to exactly n places; a negative n rounds to tens, hundreds and
        // so on, e.g. (123.456f, -1) gives 120.
        return new BigDecimal(Float.toString(value)).setScale(n, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留 n 位小数（四舍五入），double 版本
     */
    public static String getLongFloatString(double value, int n) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Double.toString(value)).setScale(n, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留 n 位小数，多余位数直接截掉不进位，如 (4.68f, 1) 得 "4.6"，(100f, 1) 得 "100.0"
     */
    public static String getCutLongFloatString(float value, int n) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        // DOWN truncates toward zero on both signs, so (-4.68f, 1) gives -4.6.
        return new BigDecimal(Float.toString(value)).setScale(n, RoundingMode.DOWN).toPlainString();
    }

    /**
     * double 转显示文本，最多两位小数并去掉末尾 0，如 19.9
     */
    public static String doubleFrom(double value) {
        return formatMoney(value);
    }

    /**
     * float 转显示文本，最多两位小数并去掉末尾 0，如 123.46
     */
    public static String floatFrom(float value) {
        return formatMoney(value);
    }

    /**
     * 公里数显示：最多两位小数并加 "km"，如 12.5km
     */
    public static String double2Fromat(float km) {
        // The float overload of formatMoney is used, so 12.50f gives 12.5km and 3f gives 3km.
        return formatMoney(km) + "km";
    }

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isPhoneNumber(String mobile) {
        // matches must cover the whole string, so spaces, a +86 prefix or a 12-digit number all
        // fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号脱敏，如 138****0000；null 返回 ""
     */
    public static String hideMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Strings shorter than 7 characters are returned as they are; at exactly 7, the four stars
        // are inserted without hiding a digit, so 1234567 gives 123****4567.
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 身份证号脱敏，保留前 4 位和后 4 位，如 1101**********1234
     */
    public static String hideIdNo(String idNo) {
        if (idNo == null) {
            return "";
        }
        if (idNo.length() <= 8) {
            return idNo;
        }
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        // One star for each hidden character, so an 18-character ID keeps 4 + 4 characters and
        // shows 10 stars.
        for (int i = 4; i < idNo.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    /**
     * 银行卡号脱敏，只显示后 4 位，如 **** **** **** 1234
     */
    public static String hideBankCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        // The mask is fixed, whatever the card's length: a 19-digit card still shows three groups
        // of stars.
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 让 text 中第一次出现的 clickText 可点击，点击时回调 listener
     */
    public static void setTextClick(String text, SpannableStringBuilder builder, String clickText,
                                    final View.OnClickListener listener) {
        if (text == null || builder == null || isEmpty(clickText)) {
            return;
        }
        // The start is found in text, not in builder, so the two are expected to hold the same
        // characters; end is clamped to the builder's length.
        int start = text.indexOf(clickText);
        if (start < 0) {
            return;
        }
        int end = Math.min(start + clickText.length(), builder.length());
        // The span only fires when the TextView showing the builder has a movement method such as
        // LinkMovementMethod.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color set by super but removes the default underline.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
