// Stand-in for the Umeng framework utilities: only the process-name lookup the app calls.
package com.umeng.commonsdk.framework;

import android.app.Application;
import android.content.Context;

public class UMFrUtils {
    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }
}
