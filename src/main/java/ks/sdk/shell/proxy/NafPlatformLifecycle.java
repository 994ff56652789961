/*
 * Routes the host Application and Activity lifecycle callbacks to a channel module obtained from
 * ModuleFactory. The application's attach step must run first. It installs MultiDex, initialises
 * AssetUtil and looks up the module. If the module implements IAppication it is kept as the
 * application listener, and if it implements IActivityCallback it is registered with an
 * ActivityCallBacks dispatcher. Every later application or activity method forwards only to what
 * that step stored, so if attach never ran or the lookup returned null, those calls do nothing.
 * One shared instance holds this state for the process.
 */
package ks.sdk.shell.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import ks.sdk.common.components.KSMode;
import ks.sdk.common.utils.misc.AssetUtil;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ManifestUtil;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.shell.callback.ActivityCallBacks;
import ks.sdk.shell.callback.IActivityCallback;
import ks.sdk.shell.callback.IAppication;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.module.ModuleFactory;

public class NafPlatformLifecycle {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to an instance still under construction.
     */
    private volatile static NafPlatformLifecycle instance = null;

    private NafPlatformLifecycle() {
    }

    /**
     * Stays null until onApplicationAttachBaseContext gets a non-null channel module, and each
     * activity forwarding method checks it before dispatching.
     */
    private ActivityCallBacks activityCallBacks;
    /**
     * Set at most once, from the first channel module that implements IAppication; a later module
     * never replaces it.
     */
    private IAppication iAppication;

    public static NafPlatformLifecycle getInstance() {

        // Checked once outside the lock so calls after creation skip synchronisation, and again
        // inside so two threads racing here create only one instance.
        if (instance == null) {
            synchronized (NafPlatformLifecycle.class) {
                if (instance == null)
                    instance = new NafPlatformLifecycle();
            }
        }
        return instance;
    }

    /**
     * 平台Application生命周期
     *
     * @param application
     */
    public void onApplicationAttachBaseContext(Application application, Context context) {
        Log.v("naf_sdk", "nafApplication attachBaseContext");

        // Installed before assets are read or the channel module is loaded, so the later steps can
        // resolve classes kept in secondary dex files.
        MultiDex.install(application);
        Log.v("naf_sdk", "nafApplication Reading Configs...");
        AssetUtil.init(context);

        ICommonInterface channelModule = ModuleFactory.getInstance().getChannelModule(context);
        // Returning here leaves both listener fields untouched, so after a failed first attach
        // every later lifecycle method is a no-op.
        if (channelModule == null) {
            Log.e("naf_sdk", "渠道sdk对接实例化失败,channelModule is null");
            return;
        } else {
            String channelModuleName = channelModule.getModuleName();
            Log.e("naf_sdk", "渠道sdk对接实例化成功,类名:" + channelModuleName);
        }
        // Application wiring comes first, so the module's onAttachBaseContext runs before it is
        // registered for activity events.
        setAppliactionLife(application, context, channelModule);
        setActivityLife(channelModule);
    }

    /**
     * 添加活动生命周期
     *
     * @param channelModule
     */
    private void setActivityLife(ICommonInterface channelModule) {
        // Created lazily and then reused, so a repeated attach keeps earlier registrations; each
        // call adds the module again when it implements IActivityCallback.
        if (activityCallBacks == null) {
            activityCallBacks = new ActivityCallBacks();
        }
        if (channelModule instanceof IActivityCallback) {
            IActivityCallback activityCallback = (IActivityCallback) channelModule;
            activityCallBacks.addActivityCallBack(activityCallback);
        }
    }

    /**
     * 添加application生命周期
     *
     * @param application
     * @param context
     * @param channelModule
     */
    private void setAppliactionLife(Application application, Context context, ICommonInterface channelModule) {
        // If a listener is already stored, the new module is ignored, but the stored listener
        // still receives this attach call, so a second attach invokes it twice.
        if (this.iAppication == null && (channelModule instanceof IAppication)) {
            this.iAppication = (IAppication) channelModule;
        }
        if (this.iAppication != null) {
            this.iAppication.onAttachBaseContext(application, context);
        }
    }

    /**
     * 平台Application生命周期
     *
     * @param application
     * @param newConfig
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        Log.v("naf_sdk", "nafApplication onConfigurationChanged");
        if (this.iAppication != null) {
            this.iAppication.onConfigurationChanged(application, newConfig);
        }
    }


    /**
     * 平台Application生命周期
     *
     * @param application
     */
    public void onApplicationCreate(Application application) {
        Log.v("naf_sdk", "nafApplication onCreate");
        // 初始化单例
        ResUtils.init(application);
        // 读取是否线上或测试
        KSMode.ON_LINE = ManifestUtil.getMetaBoolean(application, "ks_online",true);
        Log.v("naf_sdk", "nafApplication onCreate"+KSMode.ON_LINE);
        // Reads KSMode.SHOW_LOG as it currently stands, because this method never assigns it.
        FLogger.init(KSMode.SHOW_LOG);
        // Runs after the SDK utilities above are initialised, so the module's onCreate can already
        // use them.
        if (this.iAppication != null) {
            this.iAppication.onCreate(application);
        }
    }


    /**
     * 平台Application生命周期
     */
    public void onTerminate(Application application) {
        Log.v("naf_sdk", "nafApplication onTerminate");
        if (this.iAppication != null) {
            this.iAppication.onTerminate(application);
        }
    }

    /**
     * Compares this process's pid with each running app process and returns the matching process
     * name, or null when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    ///////////////////////////////////以下是activity的生命周期//////////////////

    /**
     * activity
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Like every activity method below, this forwards to the dispatcher only after attach has
        // created it; otherwise the event is dropped silently.
        if (activityCallBacks != null) {
            activityCallBacks.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onBackPressed(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfiguration) {
        if (activityCallBacks != null) {
            activityCallBacks.onConfigurationChanged(activity, newConfiguration);
        }
    }

    public void onStart(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        if (activityCallBacks != null) {
            activityCallBacks.onNewIntent(activity, newIntent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallBacks != null) {
            activityCallBacks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallBacks != null) {
            activityCallBacks.onRestart(activity);
        }
    }

    /**
     * activity
     *
     * @param activity
     * @param hasFocus
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activityCallBacks != null) {
            activityCallBacks.onWindowFocusChanged(activity, hasFocus);
        }
    }

}
