/*
 * Sets up Umeng analytics and push for the host app, then switches push on when an activity
 * starts. init reads the app key, push secret and channel from the SDK parameters, configures
 * Umeng only when both key and secret are present, and then registers the push agent in every
 * case, logging the device token or error code it gets back. UMengOnAppStart reports the start to
 * the same push agent and enables push with a callback that does nothing on success or failure.
 */
package ks.sdk.common.utils.misc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import ks.sdk.common.components.KSMode;

public class UMengUtils {

    private static int num = 0;

    public static void init(Application application) {
        String appkey = AssetUtil.getSDKParams().get("UMENG_APPKEY");
        String pushSecret = AssetUtil.getSDKParams().get("UMENG_PUSHSECRET");
        String umengChannel = AssetUtil.getSDKParams().get("UMENG_CHANNEL");
        // A missing or empty channel is reported as "Unknown" rather than left blank.
        if (TextUtils.isEmpty(umengChannel)) {
            umengChannel = "Unknown";
        }

        // Umeng's own logging follows the SDK-wide KSMode.SHOW_LOG flag.
        UMConfigure.setLogEnabled(KSMode.SHOW_LOG);

        // Both the key and the secret must be non-empty; if either is missing, UMConfigure.init is
        // skipped.
        if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(pushSecret)) {
            UMConfigure.init(application, appkey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        }

        FLogger.e("naf_sdk", "|<========>|init UM Configure Channel " + umengChannel);


        PushAgent mPushAgent = PushAgent.getInstance(application);


        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                FLogger.e("naf_sdk", "|<========>|init UM Configure onSuccess " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                FLogger.e("naf_sdk", "|<========>|init UM Configure failed " + errorCode + ":" + errorMessage);
            }
        });
    }

    static public void UMengOnAppStart(Activity activity) {
        FLogger.e("naf_sdk", "|<========>|UMengOnAppStart ");


        PushAgent.getInstance(activity).onAppStart();
        PushAgent.getInstance(activity).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches this
     * process. It returns an empty string when none matches, and the last match when several do.
     */
    private static String getCurrentProcessName(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
