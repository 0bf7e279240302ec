/*
 * Null-tolerant emptiness checks: isEmptyString is the same as isEmpty, and only isBlank trims, so
 * " " is blank but not empty.
 */
package app.runtime;

import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
