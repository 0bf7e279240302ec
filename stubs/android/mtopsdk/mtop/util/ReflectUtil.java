// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): turns a request object into an MtopRequest.
package mtopsdk.mtop.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import mtopsdk.mtop.domain.MtopRequest;

public class ReflectUtil {

    /**
     * The object's API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields fill the request's
     * name, version and flags; every other non-null field goes into the JSON data as a string.
     */
    public static void parseParams(MtopRequest request, Object input) {
        if (request == null || input == null) {
            return;
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (name.contains("$") || "serialVersionUID".equals(name) || "ORIGINALJSON".equals(name)) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(Modifier.isStatic(field.getModifiers()) ? null : input);
                } catch (Exception e) {
                    continue;
                }
                if ("API_NAME".equals(name)) {
                    if (value != null) request.setApiName(value.toString());
                } else if ("VERSION".equals(name)) {
                    if (value != null) request.setVersion(value.toString());
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (!Modifier.isStatic(field.getModifiers()) && value != null && !data.containsKey(name)) {
                    data.put(name, value.toString());
                }
            }
        }
        request.setData(new JSONObject(data).toString());
    }
}
