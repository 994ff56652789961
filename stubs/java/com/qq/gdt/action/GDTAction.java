// Stand-in for the Tencent GDT action-report SDK (an ad service): init only logs.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i("GDTAction", "init userActionSetId=" + userActionSetId + " channel=" + channel);
    }
}
