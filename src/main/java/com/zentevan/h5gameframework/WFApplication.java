/*
 * Each Application lifecycle callback is forwarded to the NafCommonSdk singleton after the
 * framework's super call, so the SDK always sees this Application in a fully attached or created
 * state.
 */
package com.zentevan.h5gameframework;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import ks.sdk.shell.proxy.NafCommonSdk;

/**
 * 宿主Application：把Application生命周期转交给SDK
 */
public class WFApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The base context is attached first, so the SDK can already use this Application's
        // context here.
        NafCommonSdk.getInstance().onApplicationAttachBaseContextInApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NafCommonSdk.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NafCommonSdk.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NafCommonSdk.getInstance().onApplicationTerminate(this);
    }
}
