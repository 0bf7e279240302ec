/*
 * Accepts an edit only when the text it would leave in the field is empty or a valid amount; any
 * other edit is dropped.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a money amount be typed: digits with at most one dot and two decimals, and no
 * leading dot ("12.5", "0.99"; not ".5", "1.234", "1.2.3").
 */
public class MoneyInputFilter implements InputFilter {
    public static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the would-be text by putting the typed range in place of the replaced span
        // dstart..dend; typing "5" after "1.2" gives "1.25".
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (result.isEmpty()) {
            return null;
        }
        // Allowing zero to DECIMALS decimals lets "12." through while the decimals are still being
        // typed; typing "4" after "1.23" gives "1.234", which fails.
        if (!result.matches("[0-9]+(\\.[0-9]{0," + DECIMALS + "})?")) {
            // rejects the typed part, keeping what was there
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
