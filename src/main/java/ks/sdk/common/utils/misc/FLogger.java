/*
 * Wraps android.util.Log behind one static switch. The switch starts at true, so anything logged
 * before init is printed.
 */
package ks.sdk.common.utils.misc;

import android.util.Log;

/**
 * SDK 日志。开关由 init 设置，不读 KSMode：KSMode 在读完配置前还不能用，而日志在那之前就会打印。
 */
public final class FLogger {
    private static final String TAG = "naf_sdk";
    /**
     * This is a plain static field shared by every caller. A later init call changes it for all
     * threads, with no synchronisation.
     */
    private static boolean showLog = true;

    public static void init(boolean show) {
        showLog = show;
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as "null" instead of passing null to Log.
        if (showLog) Log.d(tag, String.valueOf(msg));
    }

    /**
     * The single-argument overloads log under the fixed tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (showLog) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (showLog) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (showLog) Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (showLog) Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable's full stack trace at error level.
     */
    public static void Ex(String tag, Throwable e) {
        if (showLog) Log.e(tag, Log.getStackTraceString(e));
    }
}
