/*
 * Reads values from the application's manifest meta-data and its version name. Each getter queries
 * PackageManager again, and a failed query is logged and treated like absent meta-data. Each
 * getter returns a fallback when the value is missing instead of throwing.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 与版本号
 */
public class ManifestUtil {

    /**
     * Nothing is cached, so every getter call makes a fresh PackageManager lookup.
     */
    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            return null;
        }
    }

    /**
     * aapt 会把数字样式的值存成 Integer，所以取对象再转字符串；不存在时返回 null
     */
    public static String getMetaString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // For example, a value written as 123 arrives as the Integer 123 and is returned as "123".
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    public static int getMetaInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt returns the 0 default both for a missing key and for a value of another
        // type, such as a string.
        return metaData == null ? 0 : metaData.getInt(key, 0);
    }

    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        Bundle metaData = getMetaData(context);
        // A missing key or a value that is not a Boolean gives defValue.
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    public static String getVersionName(Context context) {
        try {
            // The catch covers only a missing package; a manifest without a version name still
            // gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
