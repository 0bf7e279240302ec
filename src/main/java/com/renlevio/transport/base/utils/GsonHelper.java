/*
 * Wraps the shared Gson from GsonProvider so JSON parsing and serialising never throw to callers:
 * parse failures give null and serialisation failures fall back to String.valueOf. The Class and
 * List overloads both funnel into fromJson(String, Type), which holds the empty-input checks and
 * the exception handling. getValue uses Gson's tree parser instead of object binding to walk a key
 * path through nested objects, unwrapping intermediate values that are themselves JSON text.
 */
package com.renlevio.transport.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.json.GsonProvider;

/**
 * Gson 工具类：解析失败时返回 null，不抛异常
 */
public class GsonHelper {

    // 容错解析：字段类型不符时取默认值并上报
    private static final Gson GSON = GsonProvider.getGson();

    /**
     * json 转对象，json 为空或解析失败返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0 || type == null) {
            return null;
        }
        try {
            // Any exception, including a syntax error from malformed input, becomes null, so a
            // null result can mean either bad input or a JSON literal null.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 转对象（按 Class）
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // The cast picks the Type overload, so Class input gets the same empty and exception
        // handling.
        return fromJson(json, (Type) clazz);
    }

    /**
     * json 数组转 List，失败返回 null
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // TypeToken.getParameterized builds the runtime type List<clazz>, so the elements are
        // bound to clazz instead of being left as generic maps.
        return fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 对象转 json；无法序列化时返回 String.valueOf(obj)
     */
    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(obj);
        }
    }

    /**
     * 按 key 路径取值，如 getValue(json, "data", "url") 取 data.url。
     * 基本类型返回其文本（"209002"），对象/数组返回其 json 文本，找不到或解析失败返回 null。
     * 中间层的值若是 json 字符串，会继续解析后再取下一层。
     */
    public static String getValue(String json, String... keys) {
        if (json == null || json.length() == 0 || keys == null || keys.length == 0) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            for (String key : keys) {
                // Example: for {"data":"{\"url\":\"a\"}"} with keys data, url, the first step
                // yields a string primitive; it is reparsed into an object here before url is
                // looked up, giving a.
                if (element != null && element.isJsonPrimitive()
                        && element.getAsJsonPrimitive().isString()) {
                    // 值是 json 字符串时再解析一次
                    element = JsonParser.parseString(element.getAsString());
                }
                // A missing key leaves element null, and arrays or numbers can't be indexed by
                // key, so both cases end the walk with null.
                if (element == null || !element.isJsonObject()) {
                    return null;
                }
                element = element.getAsJsonObject().get(key);
            }
            if (element == null || element.isJsonNull()) {
                return null;
            }
            // Only intermediate levels are reparsed, so a final value that is JSON text comes back
            // as the raw string, not as parsed JSON.
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            return element.toString();
        } catch (Exception e) {
            // Malformed JSON, either at the top level or in a reparsed intermediate string, ends
            // up here and gives null.
            return null;
        }
    }
}
