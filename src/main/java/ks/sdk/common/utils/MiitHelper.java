/*
 * Starts the MSA identifier SDK, which reports OAID support through the given IIdentifierListener.
 * It returns the SDK's integer result code for the caller to interpret.
 */
package ks.sdk.common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;

/**
 * 获取移动安全联盟OAID与OAID相关信息
 * 
 */
public class MiitHelper {
    public MiitHelper(Context cxt, IIdentifierListener listener) {
        // The result code is dropped here; use the static methods when the caller needs it.
        CallFromReflect(cxt, listener);
    }

    public static int CallFromReflect(Context cxt, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(cxt, true, listener);
    }

    public static int DirectCall(Context cxt, IIdentifierListener listener) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, listener);
    }
}
