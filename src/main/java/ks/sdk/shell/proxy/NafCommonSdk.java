/*
 * Singleton front for a game SDK: it forwards login, logout, pay, data submission, exit and
 * lifecycle events to a channel module and to NafPlatformLifecycle, and sets a matching NafCheck
 * flag for most of them. onApplicationAttachBaseContextInApplication must run first, because it
 * obtains channelModule from ModuleFactory; until then the channel calls log and return, and the
 * getters return defaults. Startup waits for two events in either order: nafInit stores the
 * activity and listener, and the MSA callback registered in onApplicationCreate sets msaCallback.
 * Whichever comes second runs init, which requests permissions and then reaches
 * channelModule.initModule.
 */
package ks.sdk.shell.proxy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.framework.UMFrUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ks.sdk.common.abs.CommonParams;
import ks.sdk.common.abs.NafCheck;
import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.common.bean.QuestionnaireBean;
import ks.sdk.common.utils.misc.AssetUtil;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.JrrtConfig;
import ks.sdk.common.utils.misc.MsaUtils;
import ks.sdk.common.utils.misc.PermissionUtils;
import ks.sdk.common.utils.misc.UMengUtils;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.module.ModuleFactory;

/**
 * SDK统一调用
 */

public class NafCommonSdk {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile NafCommonSdk instance = null;
    /**
     * Assigned only in onApplicationCreateCommon; while it is null, most methods below log and
     * return without doing anything.
     */
    private ICommonInterface channelModule;//渠道接口管理类
    /**
     * Stays null until init passes its argument and channelModule checks; it is the listener
     * handed to initModule and returned by getINafsdkListener.
     */
    private INafsdkListener iNafsdkListener;//渠道需要的sdk回调接口
    /**
     * Overwritten in turn by the attach base context, the Application context in
     * onApplicationCreate, and the activity's application context in init.
     */
    private Context context;
    /**
     * mActivity and mINafsdkListener hold the nafInit arguments until the MSA callback allows init
     * to run.
     */
    private Activity mActivity;
    private INafsdkListener mINafsdkListener;
    /**
     * Becomes true in any of the three MSA outcomes, so a failed OAID lookup still lets
     * initialization go ahead.
     */
    private Boolean msaCallback = false;

    private NafCommonSdk() {
    }

    /**
     * Checks once without the lock for speed and again inside it, so two threads racing here still
     * share one instance.
     */
    public static NafCommonSdk getInstance() {
        if (instance == null) {
            synchronized (NafCommonSdk.class) {
                if (instance == null) {
                    instance = new NafCommonSdk();
                }
            }
        }
        return instance;
    }

    /**
     * SDK初始化
     *
     * @param activity Activity实例
     * @param listener 初始化回调
     */
    public void nafInit(Activity activity, INafsdkListener listener) {
        // The arguments are saved even when init is deferred, so the MSA listener can call init
        // with them later.
        mActivity = activity;
        mINafsdkListener = listener;
        if (msaCallback) {
            init(mActivity, mINafsdkListener);
        }
    }

    /**
     * Invalid arguments only log and return, without calling any listener; a missing channel
     * module is reported through listener.initFailed instead.
     */
    private void init(Activity activity, INafsdkListener listener) {
        Log.e("naf_sdk", "nafInit");
        if (activity == null) {
            Log.e("naf_sdk", "NafCommonsdk -> init, activity 参数为空!");
            return;
        } else if (listener == null) {
            Log.e("naf_sdk", "NafCommonsdk -> init listener 参数为空!");
            return;
        }
        // context is set before the channelModule check, so getContext returns a value even when
        // init fails.
        context = activity.getApplicationContext();
        if (channelModule == null) {
            listener.initFailed("拉起 渠道sdk失败");
            return;
        }
        // Only from here does getINafsdkListener return the caller's listener.
        iNafsdkListener = listener;
        NafCheck.NAF_INIT_CHECK = true;

        //初始化友盟统计
        UMengUtils.UMengOnAppStart(activity);
        checkPermissions(activity);
    }

    private void checkPermissions(Activity activity) {
        Log.e("naf_sdk", "checkPermissions");
        // The channel's own list is the base; a null result becomes an empty list so the two SDK
        // permissions can still be added.
        List<String> permissions = channelModule.setNeedRequestPermission();
        if (permissions == null) {
            permissions = new ArrayList<>();
        }

        // 获取设备信息权限
        if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 存储写入权限
        if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        Log.e("naf_sdk", "checkPermissions2");
        // The list is copied through an array into a fresh ArrayList, which is the type
        // addPermissions receives.
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        ArrayList<String> permissionList = new ArrayList<>();
        Collections.addAll(permissionList, permissionArray);

        Log.e("naf_sdk", "checkPermissions3     ++ " + permissionList.size());
        // Below Android 6.0 permissions are granted at install time, so there is nothing to
        // request and the channel starts at once.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            channelModule.initModule(activity, iNafsdkListener);//如果为6.0以下直接 初始化渠道
        } else {
            // The callback is registered before the request so any result, including one delivered
            // right away, reaches it.
            setPermissionCallbak(activity);
            PermissionUtils.getInstance().addPermissions(permissionList);
            PermissionUtils.getInstance().checkPermissions(activity, false);
        }

    }

    private void setPermissionCallbak(final Activity activity) {
        // Granted and denied both go on to initModule, so a refused permission never blocks
        // channel startup.
        PermissionUtils.getInstance().setPermissionCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Log.e("naf_sdk", "onGranted");
                channelModule.initModule(activity, iNafsdkListener);
            }

            @Override
            public void onDeny() {
                Log.e("naf_sdk", "onDeny");
                channelModule.initModule(activity, iNafsdkListener);
            }
        });
    }

    /**
     * 退出SDK
     */
    public void nafExit(Activity activity) {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> exit,channelModule == null");
            return;
        }
        // The exit flag is set before the channel exits, and NafCheck.check runs only after
        // channelModule.exit returns.
        NafCheck.NAF_EXIT_CHECK = true;
        channelModule.exit(activity);
        NafCheck.check();
    }

    /**
     * 登录SDK
     */
    public void nafLogin(Activity activity) {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> login,channelModule == null");
            return;
        }
        NafCheck.NAF_LOGIN_CHECK = true;
        channelModule.login(activity);
    }

    /**
     * 注销
     */
    public void nafLogout(Activity activity, boolean isRelogin) {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> logout,channelModule == null");
            return;
        }
        NafCheck.NAF_LOGOUT_CHECK = true;
        channelModule.logout(activity, isRelogin);
    }

    /**
     * 提交 额外参数给渠道
     */
    public void nafSubmitData(Activity activity, NafUserExtraData params) {
        if (params == null) {
            Log.e("naf_sdk", "NafCommonsdk -> submitData,参数为空!");
            return;
        } else if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> submitExtraData,channelModule == null");
            return;
        }
        NafCheck.NAF_SUBMIT_DATA_CHECK = true;
        channelModule.submitData(activity, params);
    }

    /**
     * 支付
     */
    public void nafPay(Activity activity, NafPayParams params) {
        // A null params object is rejected before the channelModule check, so each case logs its
        // own message.
        if (params == null) {
            Log.e("naf_sdk", "NafCommonsdk -> pay,参数为空!");
            return;
        } else if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> pay,channelModule == null");
            return;
        }
        NafCheck.NAF_PAY_CHECK = true;
        channelModule.pay(activity, params);

    }

    /**
     * 获取nafsdk相关回调
     */
    public INafsdkListener getINafsdkListener() {
        // Returns null if init has not yet completed its checks.
        return iNafsdkListener;
    }

    /**
     * 获取渠道id
     */
    public int getChannelId() {
        // With no channel module the getters return fixed defaults: 0 here, an empty name, and "0"
        // for the version and package id.
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getChannelId,channelModule == null");
            return 0;
        }
        return channelModule.getChannelId();
    }

    /**
     * 获取渠道名
     */
    public String getChannelName() {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getChannelName,channelModule == null");
            return "";
        }
        return channelModule.getChannelName();
    }

    /**
     * 获取渠道sdk版本号
     */
    public String getChannelVersion() {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getChannelVersion,channelModule == null");
            return "0";
        }
        return channelModule.getChannelVersion();
    }

    /**
     * 获取包标
     */
    public String getPackageId() {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getChannelVersion,channelModule == null");
            return "0";
        }
        return channelModule.getGamePackageId();
    }


    /**
     * Must be called from Application.attachBaseContext before any other method, because it is
     * where channelModule is created; the lifecycle forwarding comes after that.
     */
    public void onApplicationAttachBaseContextInApplication(Application app, Context base) {
        context = base;
        FLogger.e("naf_sdk", "|<========>|onApplicationAttachBaseContext");
        onApplicationCreateCommon(app);
        NafPlatformLifecycle.getInstance().onApplicationAttachBaseContext(app, base);
        NafCheck.NAF_APPLICATION_ATTACH_CHECK = true;
    }

    /**
     * application创建
     */
    public void onApplicationCreate(Application app) {
        // The process name is read with the context left by the attach step, before it is replaced
        // by the Application context below.
        FLogger.e("naf_sdk", "|<========>|onApplicationCreate 当前进程 ：" + UMFrUtils.getCurrentProcessName(context));
        context = app.getApplicationContext();
        // 初始化bugly
        if (AssetUtil.getSDKParams().get("ks_bugly_appid") != null) {
            CrashReport.initCrashReport(app, AssetUtil.getSDKParams().get("ks_bugly_appid"), true);
        }
        // 初始化友盟
        UMengUtils.init(app);
        NafPlatformLifecycle.getInstance().onApplicationCreate(app);

        // 初始化Jrrt
        new JrrtConfig.Builder().build().init(context);

        // 初始化广点通Action
        if (AssetUtil.getSDKParams().get("ks_gdt_userActionSetId") != null &&
                AssetUtil.getSDKParams().get("ks_gdt_appSecretKey") != null) {
            GDTAction.init(context, AssetUtil.getSDKParams().get("ks_gdt_userActionSetId"),
                    AssetUtil.getSDKParams().get("ks_gdt_appSecretKey"),
                    AssetUtil.getSDKParams().get("ks_gdt_channel"));
        }

        // 初始化快手数据采集
        if (AssetUtil.getSDKParams().get("ks_kuaishou_appid") != null &&
                AssetUtil.getSDKParams().get("ks_kuaishou_appName") != null) {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(AssetUtil.getSDKParams().get("ks_kuaishou_appid"))
                    .setAppName(AssetUtil.getSDKParams().get("ks_kuaishou_appName"))
                    .setAppChannel(CommonParams.getInstance().getNafPackageId())
                    .setEnableDebug(true)
                    .build());
        }

        // 国内手机品牌OAID(手机的匿名设备标识)
        MsaUtils.init(context, new MsaUtils.MsaListener() {
            @Override
            public void onSupport() {
                FLogger.e("naf_sdk", "|<========>| support msa");
                msaCallback = true;
                if (mINafsdkListener != null)
                    init(mActivity, mINafsdkListener);
            }

            @Override
            public void onNoSupport() {
                FLogger.e("naf_sdk", "|<========>|onApplicationCreate 当前进程 ：" + UMFrUtils.getCurrentProcessName(context));
                FLogger.e("naf_sdk", "|<========>| no support msa");
                msaCallback = true;
                if (mINafsdkListener != null)
                    init(mActivity, mINafsdkListener);
            }

            @Override
            public void onError(String errorMsg) {
                FLogger.e("naf_sdk", "|<========>| " + errorMsg);
                msaCallback = true;
                if (mINafsdkListener != null)
                    init(mActivity, mINafsdkListener);
            }
        });

    }

    /**
     * 注入渠道接口类
     */
    private void onApplicationCreateCommon(Application app) {
        // Later null checks throughout the class depend on this assignment.
        channelModule = ModuleFactory.getInstance().getChannelModule(app);//注入渠道接口类
        NafCheck.NAF_APPLICATION_CREATE_CHECK = true;

    }

    /**
     * These lifecycle methods log, forward to NafPlatformLifecycle and then set their NafCheck
     * flag.
     */
    public void onApplicationConfigurationChanged(Application app, Configuration config) {
        FLogger.e("naf_sdk", "|<========>|onApplicationConfigurationChanged");
        NafPlatformLifecycle.getInstance().onApplicationConfigurationChanged(app, config);
        NafCheck.NAF_APPLICATION_CONFIGURATION_CHANGED_CHECK = true;
    }

    public void onApplicationTerminate(Application app) {
        FLogger.e("naf_sdk", "|<========>|onApplicationTerminate");
        NafPlatformLifecycle.getInstance().onTerminate(app);
        NafCheck.NAF_APPLICATION_TERMINATE_CHECK = true;
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        FLogger.e("naf_sdk", "|<========>|onActivityResult");
        // The permission callback is registered again with act, so a permission flow finishing
        // through an activity result starts the channel with this activity.
        setPermissionCallbak(act);
        PermissionUtils.getInstance().onActivityResult(act, requestCode);
        NafPlatformLifecycle.getInstance().onActivityResult(act, requestCode, resultCode, data);
        NafCheck.NAF_ON_ACTIVITY_RESULT_CHECK = true;
    }

    public void onBackPressed(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onBackPressed");
        NafPlatformLifecycle.getInstance().onBackPressed(act);
        NafCheck.NAF_ON_BACK_PRESSED_CHECK = true;
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        FLogger.e("naf_sdk", "|<========>|onConfigurationChanged");
        NafPlatformLifecycle.getInstance().onConfigurationChanged(act, newConfig);
        NafCheck.NAF_ON_CONFIGURATION_CHANGED_CHECK = true;
    }

    public void onStart(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onStart");
        NafPlatformLifecycle.getInstance().onStart(act);
        NafCheck.NAF_ON_START_CHECK = true;

    }

    public void onPause(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onPause");
        NafPlatformLifecycle.getInstance().onPause(act);
        NafCheck.NAF_ON_PAUSE_CHECK = true;
    }

    public void onResume(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onResume");
        NafPlatformLifecycle.getInstance().onResume(act);
        NafCheck.NAF_ON_RESUME_CHECK = true;
    }

    public void onNewIntent(Activity act, Intent intent) {
        FLogger.e("naf_sdk", "|<========>|onNewIntent");
        NafPlatformLifecycle.getInstance().onNewIntent(act, intent);
        NafCheck.NAF_ON_NEWINTENT_CHECK = true;
    }

    public void onRequestPermissionsResult(Activity act, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both arrays are logged before they are forwarded to PermissionUtils and then to the
        // lifecycle handlers.
        FLogger.e("naf_sdk", "|<========>|onRequestPermissionsResult: requestCode: " + requestCode + ". permissions:" + permissions.length + " ,grantResults:" + grantResults.length);
        for (String permission : permissions) {
            FLogger.e("naf_sdk", "|<========>|onRequestPermissionsResult:" + permission);
        }
        // PermissionUtils sees the result first, so the callback that calls initModule can fire
        // before the platform lifecycle handles the same event.
        PermissionUtils.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
        NafPlatformLifecycle.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
        NafCheck.NAF_ON_REQUEST_PERMISSIONS_RESULT_CHECK = true;
    }

    public void onStop(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onStop");
        NafPlatformLifecycle.getInstance().onStop(act);
        NafCheck.NAF_ON_STOP_CHECK = true;
    }

    public void onDestroy(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onDestroy");
        // Unlike the other lifecycle methods, the flag is set before forwarding, so it is set even
        // if onDestroy throws.
        NafCheck.NAF_ON_DESTROY_CHECK = true;
        NafPlatformLifecycle.getInstance().onDestroy(act);
    }

    public void onRestart(Activity act) {
        FLogger.e("naf_sdk", "|<========>|onRestart");
        NafPlatformLifecycle.getInstance().onRestart(act);
        NafCheck.NAF_ON_RESTART_CHECK = true;
    }


    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FLogger.e("naf_sdk", "|<========>|onWindowFocusChanged");
        NafPlatformLifecycle.getInstance().onWindowFocusChanged(activity, hasFocus);
        NafCheck.NAF_ON_WINDOW_FOCUS_CHANGED_CHECK = true;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 通过反射执行渠道特殊api
     */
    public void optcApi(String action, String paramsJson) {
        // Looks up a public method named by action that takes one String on the class whose name
        // getModuleName returns, then invokes it on channelModule; action "share" would call
        // share(paramsJson). With no module nothing happens, and any exception is logged and
        // swallowed.
        if (channelModule != null) {
            try {
                /* 渠道实现接口 */
                Class<?> channelModuleClass = Class.forName(channelModule.getModuleName());
                Method actionMethod = channelModuleClass.getMethod(action, String.class);
                actionMethod.invoke(channelModule, paramsJson);
            } catch (Exception e) {
                FLogger.e("naf_sdk", "执行渠道特殊api异常");
                FLogger.Ex("naf_sdk", e);
            }
        }
    }

    /**
     * 是否支持调查问卷
     */

    public void isSupportQuestionnaire(String roleLevel, String roleId, IsSupportQuestionnaireListener listener) {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> isSupportQuestionnaire,channelModule == null");
            return;
        }
        // Empty role level or role id ends the call without invoking the listener, so callers get
        // no answer at all.
        if (TextUtils.isEmpty(roleLevel) || TextUtils.isEmpty(roleId)) {
            Log.e("naf_sdk", "NafCommonsdk -> isSupportQuestionnaire,roleLevel or roleId is null");
            return;
        }
        channelModule.isSupportQuestionnaire(getContext(), roleLevel, roleId, listener);
    }

    /**
     * 获取问卷调查地址
     */

    public String getQuestionnaireUrl(QuestionnaireBean questionnaireBean) {
        if (channelModule == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getQuestionnaireUrl,channelModule == null");
            return "";
        }
        if (questionnaireBean == null) {
            Log.e("naf_sdk", "NafCommonsdk -> getQuestionnaireUrl,questionnaireBean == null");
            return "";
        }
        // Missing role or server fields are only logged; the URL request still goes to the channel
        // with the incomplete bean.
        if (TextUtils.isEmpty(questionnaireBean.getRoleId()) || TextUtils.isEmpty(questionnaireBean.getRoleName())
                || TextUtils.isEmpty(questionnaireBean.getServerId())
                || TextUtils.isEmpty(questionnaireBean.getServerName())) {
            Log.e("naf_sdk", "NafCommonsdk -> getQuestionnaireUrl,questionnaireBean参数错误");
        }
        return channelModule.getQuestionnaireUrl(questionnaireBean);
    }


}
