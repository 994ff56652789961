/*
 * Turns device facts into strings for account requests, reading the OS version from Build and
 * everything else from the shared PhoneInfo instance for the given context.
 */
package cn.kkk.sdk.util;

import android.content.Context;
import android.os.Build;

import ks.sdk.common.utils.misc.PhoneInfo;

/**
 * 账号接口用的设备信息，取自 ks.sdk.common 的 PhoneInfo
 */
public class PhoneInfoUtil {

    public static String getPhoneSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneType() {
        // This is a static field, so no context is needed.
        return PhoneInfo.model;
    }

    /**
     * 网络类型：0 无网络，1 移动网络，3 WiFi
     */
    public static String getNet(Context context) {
        String type = PhoneInfo.getInstance(context).getNetWorkType();
        // The literal-first equals sends a null type to "0", as does any value other than "wifi"
        // or "mobile"; "2" is never returned.
        return "wifi".equals(type) ? "3" : "mobile".equals(type) ? "1" : "0";
    }

    public static String getOper(Context context) {
        return PhoneInfo.getInstance(context).operatCodeStr;
    }

    public static String getLocation(Context context) {
        return PhoneInfo.getInstance(context).getLocation();
    }

    public static String getImeiCode(Context context) {
        return PhoneInfo.getInstance(context).IMEI;
    }

    public static String getMacAddress(Context context) {
        return PhoneInfo.getInstance(context).mac;
    }

    public static String getDeviceCode(Context context) {
        return PhoneInfo.getInstance(context).deviceInfo;
    }

    public static String getDisplay(Context context) {
        return PhoneInfo.getInstance(context).resolution;
    }
}
