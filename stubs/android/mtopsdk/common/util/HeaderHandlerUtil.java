// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): response header helpers.
package mtopsdk.common.util;

import java.util.List;
import java.util.Map;

public class HeaderHandlerUtil {

    /** First value of the header, the name matched without case; null when absent. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || headers.isEmpty() || key == null) {
            return null;
        }
        List<String> values = headers.get(key);
        if (values == null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    values = entry.getValue();
                    break;
                }
            }
        }
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
