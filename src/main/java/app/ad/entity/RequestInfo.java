/*
 * Pairs a JSON body with one name-value pair; the nested NamedValue only stores the two strings
 * given to its constructor.
 */
package app.ad.entity;

import org.json.JSONObject;

/**
 * 请求信息：JSON 内容与一个名称-值对。
 */
public final class RequestInfo {

    public JSONObject json;
    public NamedValue pair;

    /** 名称-值对 */
    public static final class NamedValue {
        public String name;
        public String value;

        public NamedValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
