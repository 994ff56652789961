/*
 * Serialises with, and parses through, one shared Gson instance, and turns any parse exception
 * into null.
 */
package ks.sdk.common.utils.misc;

import com.google.gson.Gson;

/**
 * Gson 工具：解析失败返回 null，不抛异常
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            // Gson itself returns null for null or empty input, so null can mean either no input
            // or bad input.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
