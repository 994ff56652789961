/*
 * Starts the MSA identifier SDK and reports the outcome through MsaListener. Below API 23,
 * onSupport fires at once with no SDK call. Otherwise the SDK's support callback is forwarded to
 * the UI thread, and the IdSupplier is stored in PhoneInfo before onSupport. A known failure code
 * from the start call becomes an exception that is reported through onError on the caller's
 * thread.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import ks.sdk.common.api_new.thread.ThreadUtils;
import ks.sdk.common.utils.MiitHelper;

public class MsaUtils {

    /**
     * MSA回调监听
     */
    public interface MsaListener {
        /**
         * 支持原SDK功能
         */
        void onSupport();
        /**
         * 不支持原SDK功能
         */
        void onNoSupport();

        /**
         * 错误
         */
        void onError(String msg);
    }

    private MsaListener listener;

    public static void init(Context context, final MsaListener listener) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                listener.onSupport();
                return;
            }
            JLibrary.InitEntry(context);
            // The returned code is checked only after the callback is registered. Codes that are
            // not in the switch leave the result to the callback.
            int errCode = MiitHelper.CallFromReflect(context, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, final IdSupplier idSupplier) {
                    if (isSupport) {
                        ThreadUtils.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null supplier still reaches onSupport, but nothing is stored
                                // in PhoneInfo.
                                if (idSupplier != null) {
                                    FLogger.e("naf_sdk",
                                            "|<========>| MdidSdkHelper get oaid = " + idSupplier.getOAID());
                                    PhoneInfo.setIdSupplier(idSupplier);
                                }
                                listener.onSupport();
                            }
                        });
                    } else {
                        ThreadUtils.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNoSupport();
                            }
                        });
                    }
                }
            });
            String errMsg;
            // Each of the six codes from 1008610 to 1008615 becomes an exception carrying its own
            // message, so all of them reach the catch below.
            switch (errCode) {
                case 1008610:
                    errMsg = "初始错误";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                case 1008611:
                    errMsg = "不支持的设备厂商";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                case 1008612:
                    errMsg = "不支持的设备";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                case 1008613:
                    errMsg = "加载配置文件出错";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                case 1008614:
                    errMsg = "初始化延迟";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                case 1008615:
                    errMsg = "反射调用出错";
                    throw new Exception("MSA SDK init error! [" + errMsg + "]");
                default:
                    break;
            }
        } catch (Exception e) {
            // The catch also covers failures of InitEntry and of the start call. It passes the
            // exception text to onError, for example "java.lang.Exception: MSA SDK init error!
            // [...]".
            FLogger.e("naf_sdk", e.toString());
            listener.onError(e.toString());
        }
    }

}
