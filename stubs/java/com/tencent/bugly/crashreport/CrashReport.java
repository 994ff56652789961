// Stand-in for the Bugly crash-report SDK: no crash server can be reached here, so init only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport appId=" + appId);
    }
}
