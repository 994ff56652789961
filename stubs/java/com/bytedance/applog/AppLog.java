// Stand-in for the ByteDance AppLog analytics SDK: its server can't be reached here, so init only logs.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        if (enableLog) {
            Log.i("AppLog", "init " + config);
        }
    }
}
