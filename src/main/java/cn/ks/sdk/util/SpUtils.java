/*
 * SharedPreferences access for the account SDK on the file named by
 * SharePreferencesUtil.PREFS_NAME. Strings go through the common layer's helpers, while ints and
 * booleans are read and written here directly. Missing ints read as 0 and missing booleans as
 * false.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.kkk.sdk.util.StrUtil;

import ks.sdk.common.utils.misc.SharePreferencesUtil;

/**
 * 账号SDK的 SharedPreferences 存取，与 ks.sdk.common 层共用同一文件
 */
public class SpUtils {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SharePreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        return SharePreferencesUtil.getString(context, key);
    }

    public static void setStringValue(Context context, String key, String value) {
        SharePreferencesUtil.setString(context, key, value);
    }

    public static int getIntValue(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * 设备信息等以编码形式保存；没有时返回空串
     */
    public static String getSecureStringValue(Context context, String key) {
        return StrUtil.decode(getStringValue(context, key));
    }

    public static void setSecureStringValue(Context context, String key, String value) {
        // The value is encoded with StrUtil before it is stored and decoded on read by
        // getSecureStringValue, so the two must be used as a pair.
        setStringValue(context, key, StrUtil.encode(value));
    }
}
