/*
 * Stores SDK strings in one private SharedPreferences file.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;

/**
 * SDK 的 SharedPreferences 存取
 */
public class SharePreferencesUtil {
    public static final String PREFS_NAME = "naf_sdk_prefs";

    public static void setString(Context context, String key, String value) {
        // apply updates memory at once, so a following getString sees the value, and the disk
        // write happens asynchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key returns "", never null.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
