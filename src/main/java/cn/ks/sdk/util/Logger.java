/*
 * Debug logging gated by the static DEBUG flag, which starts as true. Messages go to FLogger with
 * the default tag "qianxi_sdk".
 */
package cn.ks.sdk.util;

import ks.sdk.common.utils.misc.FLogger;

/**
 * 账号SDK日志，由 SdkCenterManger.setDebuggable 开关，输出交给 FLogger
 */
public class Logger {
    public static boolean DEBUG = true;
    private static final String TAG = "qianxi_sdk";

    public static void d(String msg) {
        d(msg, TAG);
    }

    public static void d(String msg, String tag) {
        if (DEBUG) {
            FLogger.d(tag, msg);
        }
    }
}
