/*
 * Shows a short toast through UIUtil.toastShortOnMain, which posts it to the main thread.
 */
package cn.ks.sdk.util;

import android.content.Context;

import ks.sdk.common.utils.misc.UIUtil;

public class ToastUitl {
    /**
     * 短时提示，可在任意线程调用
     */
    public static void ToastMessage(Context context, String msg) {
        UIUtil.toastShortOnMain(context, msg);
    }
}
