// Stand-in for the Kwai ad-monitor SDK (an ad service): init only logs.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }
}
