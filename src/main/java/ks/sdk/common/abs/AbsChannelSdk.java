/*
 * Base class for a channel integration that sits between the game's callback listener and a
 * presenter. It gates each public entry point on init, login and visitor state, forwards work to
 * the presenter and to abstract channel hooks, and relays results to the listener, mostly by
 * posting onto the UI thread. Startup runs initModule, then connectServer; a successful server
 * check leads to initNaf, whose success sets hasInit. Login runs the channel login hook, then
 * server verification, then checkChannel; payment creates a server order before a pay channel is
 * chosen. initModule must run first, because most paths use the presenter and activity it stores;
 * logout, exit confirmation and onDestroy stop the polling and guide dialog services started after
 * data submission and guide info.
 */
package ks.sdk.common.abs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ks.sdk.common.abs.innercallbacks.IDialogListener;
import ks.sdk.common.abs.innercallbacks.IinitListener;
import ks.sdk.common.abs.innercallbacks.IloginStateListener;
import ks.sdk.common.abs.innercallbacks.IpayListener;
import ks.sdk.common.abs.innercallbacks.IverifyListener;
import ks.sdk.common.api.CommonApis;
import ks.sdk.common.api_new.request.OrderParams;
import ks.sdk.common.api_new.response.DowntimeResponse;
import ks.sdk.common.api_new.response.InitResponse;
import ks.sdk.common.api_new.response.LoginResponse;
import ks.sdk.common.api_new.response.SubmitDataResponse;
import ks.sdk.common.api_new.thread.ThreadUtils;
import ks.sdk.common.bean.BaseOrderId;
import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.bean.IOrder;
import ks.sdk.common.bean.IPayStatusListener;
import ks.sdk.common.bean.InitNoticeInfo;
import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.common.bean.QuestionnaireBean;
import ks.sdk.common.components.AppDownloadManager;
import ks.sdk.common.components.KsGuideDialogService;
import ks.sdk.common.components.KsPollingService;
import ks.sdk.common.components.NafChaActivity;
import ks.sdk.common.ui.GuideDialog;
import ks.sdk.common.ui.LoginNoticeDialog;
import ks.sdk.common.ui.NoticeDialog;
import ks.sdk.common.ui.TipsDialog;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.common.utils.misc.UIUtil;
import ks.sdk.shell.callback.IActivityCallback;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

/**
 * <pre>
 *     desc    : 渠道抽象基类
 * </pre>
 */
@SuppressWarnings("all")
public abstract class AbsChannelSdk implements ICommonInterface,IActivityCallback, AbsChannelContract.AbsChannelView {
    /**
     * Log tag passed to every FLogger call in this class that takes a tag.
     */
    public static final String TAG = "naf_sdk";
    //渠道持有的context
    private Activity activity;
    /**
     * Request code used when starting NafChaActivity for H5 payment.
     */
    private static final int TYPE_CHA_PAY = 200;
    //标记渠道是否初始化完成并成功的flag，只有初始化完成成功才続走
    private boolean hasInit = false;
    /**
     * Id returned by server verification. It stays null until the first verified login and is
     * reset to an empty string on channel login failure and on logout. It is passed into data
     * submission, the order, pay channel selection and the polling service.
     */
    private String user_id;
    /**
     * Set on verified login and cleared on channel login failure, logout and exit confirmation. It
     * gates login, logout and pay.
     */
    private boolean hasLogin = false;
    //用于Naf接口传递的渠道公用调度员
    private AbsChannelContract.AbsChannelPersenter persenter;
    //传递Naf接口回调的接口
    private INafsdkListener globalListener;
    /**
     * Stored by initSuccess. login and the questionnaire methods treat null as still initializing.
     */
    private InitResponse initResponse;
    private AppDownloadManager downloadManager;
    /**
     * Static, so the value is shared by every instance of every subclass and is also writable
     * through setVisitorState. A value of 1 makes pay show the bind-account prompt instead of
     * ordering.
     */
    private static int visitorState;
    private GuideInfo guideInfo;
    private InitNoticeInfo initNoticeInfo;
    private FragmentManager fragmentManager;
    private GuideDialog guideDialog;
    private LoginNoticeDialog loginNoticeDialog;
    private KsGuideDialogService ksGuideDialogService;
    /**
     * Tracks whether the guide dialog service is bound, so it is unbound only once; unbindService
     * on an unbound connection would throw IllegalArgumentException.
     */
    private boolean isBindDialogServer = false;
    private TipsDialog tipsDialog;
    /**
     * Single retry counter shared by the server check retries and the initNaf retries;
     * connectServerSuccess resets it before initNaf starts.
     */
    private int count = 0;
    private String age;

    private String moduleName;
    /**
     * Anti-addiction countdown started by startCountDownTime and cancelled on logout.
     */
    private CountDownTimer timer;

    @Override
    public void showToast(Activity activity,String msg) {
        UIUtil.toastShortOnMain(activity,msg);
    }
    /**
     * Must run before any other call: it creates the presenter with this instance as its view, and
     * stores the activity and listener that later callbacks use.
     */
    @Override
    public void initModule(Activity activity,INafsdkListener listener) {
        persenter=new AbsChannelPersenterImpl(AbsChannelSdk.this);
        this.activity=activity;
        this.globalListener = listener;
        persenter.initModule(activity,listener);
    }

    /**
     * Posts to the UI thread, so the listener is never called from a network thread here.
     */
    @Override
    public void initFailed(final String errorMsg) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.initFailed(errorMsg);
            }
        });
    }

    /**
     * Stores the response before posting, so login and the questionnaire methods can use it. A
     * null or empty H5 url is passed to the listener as an empty string.
     */
    @Override
    public void initSuccess(final InitResponse initResponse) {
       this.initResponse=initResponse;
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.initSuc(TextUtils.isEmpty(initResponse.getH5_url())? "" : initResponse.getH5_url());
            }
        });

    }

    /**
     * sdk接来下所有正常接口的对外权限由此控制，请求失败不执行初始化，并走失败回调
     *
     */
    @Override
    public void connectServer() {
        //请求服务器，当这一步成功时，认为渠道初始化成功，后续可走
        persenter.connectServer(activity);
    }

    /**
     * Resets the retry counter so the initNaf attempts get their own three retries, then asks the
     * presenter to run the server init with the channel's special params (null unless a subclass
     * overrides getChannelInitSpecialParam).
     */
    @Override
    public void connectServerSuccess(DowntimeResponse response) {
        count = 0;
        persenter.initNaf(activity,AbsChannelSdk.this,getChannelInitSpecialParam());
    }

    @Override
    public void connectServerFail(String errorMsg) {
        // Retries while count is below 3. Starting from 0, the first three failures each retry and
        // raise count to 1, 2 and 3; the fourth failure shows the server-fail toast and reports
        // initFailed to the listener.
        if (count<3) {
            FLogger.i(TAG,"第:"+(count+1)+" 次查询宕机情况失败");
            persenter.connectServer(activity);
            count++;
        }else {
            UIUtil.toastOnMain(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ServerFail")));
            initFailed("发行渠道宕机中...");
        }
    }

    /**
     * Shows the server-supplied downtime text in a plain notice dialog with no listener.
     */
    @Override
    public void showDowntimeDialog(String content) {
        NoticeDialog dialog = new NoticeDialog(activity,
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Announcements")),
                content, "", null);
        dialog.show(NoticeDialog.TYPE_NORMAL);
    }


    /**
     * Naf初始化成功，标记为已初始化
     */
    @Override
    public void initNafSuccess(InitResponse data) {
        FLogger.i(TAG,"Naf初始化成功"+data.toString());
        hasInit = true;
    }


    /**
     * Does nothing below API 24. It changes the activity's Resources configuration in place, so
     * later resource lookups through this activity use the new locale. "en", "zh-Hans" and
     * "zh-Hant" map to fixed locales, and any other tag falls back to Locale.getDefault().
     * language must not be null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public void changeLanguage(String language) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        Resources resources = activity.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();

        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language) {
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-Hans":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-Hant":
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                configuration.locale = Locale.getDefault();
        }

        FLogger.e(TAG,configuration.locale.toString());
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 检查版本更新
     *
     * @param initResult
     */
    @Override
    public void needUpdate(InitResponse initResult) {
        // Packs the update url, version and content into slots 0, 1 and 2. Only the url decides
        // whether an update is shown; the version is used in the apk file name and the content is
        // used as dialog text.
        final String[] updateInfo = new String[]{initResult.getInit_game_update(), initResult.getInit_game_update_version(), initResult.getInit_game_update_content()};
        if ( updateInfo[0] != null) {
            showUpdateDialog(updateInfo);
        }
    }

    /**
     * Prepares a non-cancelable exit-only alert that is shown only after the download finishes,
     * then shows the update notice. Confirm starts the download; cancel ends the process.
     */
    private void showUpdateDialog(final String[] updateInfo) {
        AlertDialog.Builder builder;
        // Material light alert theme from API 21 on, Holo light before that.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }
        builder.setMessage(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_UpdateContent1")));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ExitGame")), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                System.exit(0);
                activity.finish();
            }
        });

        final AlertDialog.Builder alertBuilder = builder;
        NoticeDialog updateDialog = new NoticeDialog(activity, updateInfo[2],
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Confirm")),
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ExitGame")),
                new IDialogListener() {
                    @Override
                    public void clickConfirm() {
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameUpdating")));
                        progressDialog.setMessage(updateInfo[2]);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        // The two %d slots receive the progress and max values that update() sets,
                        // both in whole megabytes.
                        progressDialog.setProgressNumberFormat("%1d MB/%2d MB");
                        downloadManager = new AppDownloadManager(activity);
                        // Fallback name, kept when reading the app label throws. Otherwise the
                        // name becomes label_channelName_version.apk, for example
                        // Game_demo_1.2.apk.
                        String apkName = "KSUpdate.apk";
                        try {
                            apkName = activity.getPackageManager().getApplicationInfo(
                                            activity.getPackageName(), 0)
                                    .loadLabel(activity.getPackageManager())
                                    .toString()
                                    + "_"
                                    + getChannelName()
                                    + "_"
                                    + updateInfo[1]
                                    + ".apk";
                        } catch (Exception e) {
                            FLogger.e(TAG, "获取更新包名称失败：" + e.toString());
                        }
                        downloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                            @Override
                            public void update(int currentByte, int totalByte) {
                                FLogger.e(TAG, "=====" + currentByte + "|||||" + totalByte);
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                // Integer division by 1048576. For example, 5,500,000 of
                                // 20,971,520 bytes shows 5 of 20; a package under 1 MB gives a max
                                // of 0.
                                progressDialog.setMax(totalByte / (1024 * 1024));
                                progressDialog.setProgress(currentByte / (1024 * 1024));
                                // Only an exact byte match counts as finished. It then closes the
                                // progress dialog and shows the exit alert, which leaves exiting
                                // as the only choice.
                                if (currentByte == totalByte) {
                                    UIUtil.runUI(activity, new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            alertBuilder.create().show();
                                            UIUtil.toastShortOnMain(activity,
                                                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_UpdateContent1")));
                                        }
                                    });

                                }
                            }
                        });
                        downloadManager.downloadApk(activity, updateInfo[0], activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameUpdate")),
                                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameUpdate")),
                                apkName);
                        // Called right after downloadApk; onResume calls resume again and onPause
                        // calls onPause on the same manager.
                        downloadManager.resume();
                    }

                    @Override
                    public void clickCancel() {
                        System.exit(0);
                        activity.finish();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        updateDialog.show(NoticeDialog.TYPE_UPDATE);

    }

    @Override
    public void setCustomerServiceChannelId(String ks_app_id) {
        getCustomerServiceChannelId(ks_app_id);
    }

    @Override
    public void setGuideInfo(GuideInfo guideInfo) {
        this.guideInfo = guideInfo;

        if (guideInfo != null) {
            persenter.saveGuideInfo(activity, guideInfo);
        }else {
            persenter.cleanGuideInfo(activity);
        }
    }

    @Override
    public void initNafFail(String errorMsg) {
        // Same retry scheme as the server check, using the counter reset in connectServerSuccess:
        // up to three re-runs of initNaf, then only a log. hasInit stays false and the listener is
        // not told.
        if (count<3) {
            FLogger.i(TAG,"第:"+(count+1)+" 次初始化失败");
            persenter.initNaf(activity,AbsChannelSdk.this,getChannelInitSpecialParam());
            count++;
        }else {
            FLogger.i(TAG,"Naf初始化失败 ："+errorMsg);
        }
    }


    @Override
    public void onPause(Activity activity) {

        if (downloadManager != null) {
            downloadManager.onPause();
        }

        // Closes the guide dialog while the activity pauses; it can be shown again by the dialog
        // service or the login notice.
        if (guideDialog != null && guideDialog.isVisible()) {
            guideDialog.dismiss();
        }
    }

    @Override
    public void onResume(Activity activity) {

        if (downloadManager != null) {
            downloadManager.resume();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        stopAllService(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(requestCode==201&&data!=null){
            FLogger.e("实名验证成功");
            showToast(activity,"实名认证成功");
        }else if(requestCode==201){
            FLogger.e("实名验证失败");
            showToast(activity,"实名认证失败");
            showRealNameDialog(activity);
        }
    }

    /**
     * 渠道登录,登陆完成向Naf服务器校对,渠道持有的listener由Persenter保证线程安全并统一处理
     */
    @Override
    public void login(Activity activity) {

        // The checks run in order: not yet initialized, banned (re-runs the server check instead
        // of logging in), init not finished, already logged in. Only when all pass is the channel
        // login started through the presenter.
        if(initResponse==null){
            showToast(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Initing_Wait")));
            return;
        }
        //判断登陆请求是否帮拦截
        if (initResponse.isBan()) {
            FLogger.i(TAG,"拦截登录请求,重新请求服务器查看是否拦截");
            persenter.connectServer(activity);
            return;
        }

        if (!hasInit) {
            FLogger.e(TAG,"未初始化成功");
            showToast(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_InitFail_Check_NetWork")));
            return;
        }

        if (hasLogin){
            showToast(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_HaveLogin")));
            return;

        }else {
            persenter.loginChannel(activity);
        }

    }

    /**
     * 由Persenter调用，执行渠道登录
     * @param iloginStateListener
     */
    @Override
    public void onLoginChannel(Activity activity, IloginStateListener iloginStateListener) {
        // Adapter that routes the presenter's request into the subclass hook loginChannel.
        loginChannel(activity,iloginStateListener);
    }

    /**
     * 渠道登录完成,获取到Naf服务器需要的参数，向服务器校对
     * @param params
     * @param listener
     */
    @Override
    public void onChannelLoginSuccess(Map<String, String> params, IverifyListener listener) {
        // Hands the channel's login params to the presenter for server verification, with this
        // instance as the view for the result.
        persenter.loginVerify(activity,AbsChannelSdk.this,params,listener);
    }

    /**
     * 渠道登录完成回调失败
     * @param errorMsg
     */
    @Override
    public void onChannelLoginFail(String errorMsg) {
        // Clears login state before reporting, so a failed channel login never leaves an old user
        // id in place.
        hasLogin = false;
        user_id = "";
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onLoginFailed("渠道登录失败： "+errorMsg);
            }
        });
    }

    /**
     * 校对Naf失败，和登录失败的执行回调一样
     * @param error
     */
    @Override
    public void onLoginVerifyFail(final String error) {
        FLogger.e(TAG,"登录验证失败 ："+error);
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onLoginFailed(error);
            }
        });
    }

    /**
     * 登录校对成功，赋值给Api，用于其他接口调用,保证只登录成功一次
     *
     */
    @Override
    public void onLoginVerifySuccess(LoginResponse response, final IverifyListener listener) {
        // age is stored before the duplicate check, so a repeated verification for the same user
        // still updates the age used by later orders.
        final String userIdTmp = response.getUser_id();
        age = String.valueOf(response.getAge());

        // A repeat verification for the current user returns without notifying the listener or
        // calling checkChannel. userIdTmp must not be null, because equals is called on it.
        if(userIdTmp.equals(user_id)){
            FLogger.i(TAG,"cur_userid is equals userid");
            return;
        }
        user_id = userIdTmp;
        visitorState = response.getVisitor();
        hasLogin = true;
        Map<String,String> resultMap = new HashMap<>();
        resultMap.put("userId", user_id);
        resultMap.put("new_sign", response.getNew_sign());
        resultMap.put("channelId", getChannelId() + "");
        resultMap.put("channelName", getChannelName());
        resultMap.put("channelVersion", getChannelVersion());
        resultMap.put("packageId", CommonParams.getInstance().getNafPackageId());
        resultMap.put("timestamp", response.getTimestamp());
        resultMap.put("guid", response.getGuid());
        resultMap.put("cp_ext", response.getCp_ext());
        resultMap.put("age", String.valueOf(response.getAge()));

        // Extra entries returned by the verify listener are merged last, so any key they share
        // with the base map, such as userId, replaces the base value.
        Map<String,String> onVerifySuccessSpecialParam = null;
        if(listener!=null){
            onVerifySuccessSpecialParam = listener.onVerifySuccess(response);
        }
        if(listener!=null&&onVerifySuccessSpecialParam!=null){
            resultMap.putAll(onVerifySuccessSpecialParam);
        }
        final String resultJson = GsonUtil.GsonToString(resultMap);

        FLogger.i(TAG,"登录验证成功 : "+resultJson);
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onLoginSuc(resultJson);
            }
        });
        // The init notice from the login response is stored before checkChannel so that
        // showLoginDialog can decide between the notice and the guide dialog.
        initNoticeInfo = response.getInit_notice();
        persenter.checkChannel(activity);
    }

    /**
     * Naf先请求服务器登出，成功后请求渠道登出
     * @param isRelogin
     */
    @Override
    public void logout(Activity activity, boolean isRelogin) {

        // Logging out when not logged in only logs; the listener gets no onLogout.
        if (!hasLogin) {
            FLogger.e(TAG,"还未登录!");
            return;
        }

        persenter.logoutChannel(activity,isRelogin);
    }

    /**
     * 登出Naf服务器成功，执行登出渠道
     * @param isRelogin
     */
    @Override
    public void OnLogoutChannel(Activity activity, boolean isRelogin) {
        // Adapter that routes the presenter's request into the subclass hook logoutChannel.
        logoutChannel(activity,isRelogin);
    }

    /**
     * 最后，渠道登出也成功后，执行回调,切记这里要处理NafuserId,hasLogin等标识
     * @param shouldRelogin
     */
    @Override
    public void onChannelLogoutSuccess(final boolean shouldRelogin) {
        // Resets user, login and the shared static visitor state before notifying, then stops both
        // services and cancels the anti-addiction countdown.
        hasLogin = false;
        user_id="";
        visitorState = 0;
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onLogout(shouldRelogin);
            }
        });
        stopAllService(activity);
        if (timer!=null) {
            timer.cancel();
        }
    }

    /**
     * 和服务器同步
     * @param params
     */
    @Override
    public void submitData(Activity activity, NafUserExtraData params) {
        // Requires only init, not login, so user_id may still be null here or an empty string
        // after a logout.
        if (!hasInit) {
            FLogger.e(TAG,"未初始化!");
            return;
        }
        FLogger.e(TAG,"submitData ===> "+params.getDataType());
        persenter.submitChannelData(activity,params,user_id,AbsChannelSdk.this);
    }

    @Override
    public void onSubmitDataSuccess(Activity activity, SubmitDataResponse data, NafUserExtraData params) {
        //上报成功后，按数据类型开启轮询服务
        startLoopServer(activity,params);

    }

    @Override
    public void onSubmitDataFail(String error) {

    }

    /**
     * 渠道游戏数据上报,数据准备干净了
     * @param params
     */
    @Override
    public void OnSubmitChannelData(Activity activity, NafUserExtraData params) {
            // Adapter that routes the presenter's request into the subclass hook
            // submitChannelData.
            submitChannelData(activity,params);
    }

    @Override
    public void pay(final Activity activity, NafPayParams params) {


        // Order of gates: init, login, then visitor state. Only when all three pass is a server
        // order built.
        if (!hasInit) {
            FLogger.e(TAG,"未初始化成功,停止支付!");
            showToast(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_PayFail_InitFail")));
            return;
        }

        if (!hasLogin){
            FLogger.e(TAG,"未登录成功,停止支付!");
            showToast(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_PayFail_LoginFail")));
            return;
        }

        // A visitor account cannot pay. The confirm button loads a bind-account dialog class by
        // name through reflection, builds it with the Activity as its Context and calls show();
        // any reflection failure is only logged.
        if (visitorState == 1) {
            FLogger.e(TAG,"游客账号支付限制!");
            TipsDialog dialog = new TipsDialog(activity, false, true);
            dialog.setTitleText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")));
            dialog.setContentText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_visitor_tips")));
            dialog.setActionText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_bind_account")));
            dialog.setCancelText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Return")));
            dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    try {
                        Class<?> bindAccountDialog = Class.forName("cn.ks.sdk.ui.BindAccountDialog");
                        Constructor<?> constructor = bindAccountDialog.getConstructor(Context.class);
                        Object dialog = constructor.newInstance(activity);
                        Method method = bindAccountDialog.getMethod("show");
                        method.invoke(dialog);
                    }catch (Exception e){
                        FLogger.e(TAG,e.toString());
                    }
                }
            });
            dialog.show();
            return;
        }

        OrderParams orderParams = new OrderParams();

        //渠道支付参数赋值
        orderParams.setExt(GsonUtil.GsonToString(getChannelOrderSpecialParam(params)));
        orderParams.setUser_id(user_id);

        orderParams.setServer_id(params.getServerId() + "");
        orderParams.setServer_name(params.getServerName());
        orderParams.setRole_id(params.getRoleId());
        orderParams.setRole_name(params.getRoleName());
        orderParams.setRole_level(params.getRoleLevel() + "");
        // Numeric fields are turned into strings by concatenating with "", so a total price of 6
        // is sent as "6".
        orderParams.setAmount(params.getTotalPrice() + "");
        orderParams.setNotify_url(params.getCallBackUrl());
        orderParams.setCallback_info(params.getExtension());
        orderParams.setProductId(params.getProductId());
        orderParams.setProductName(params.getProductName());
        orderParams.setProductDesc(params.getProductDesc());

        orderParams.setCp_product_id(params.getProductId() + "");
        orderParams.setAge(age);
        // getOrderClass tells the presenter which IOrder type to build from the order result;
        // BaseOrderId by default.
        persenter.order(activity,params,orderParams,AbsChannelSdk.this,getOrderClass());
    }


    @Override
    public void orderSuccess(final Activity activity, final IOrder data, final NafPayParams payParams) {
        // Attaches the server order to the pay params before pay channel selection, so a later
        // payChannel call receives it through payParams.
        payParams.setNafOrder(data);
        //Naf下单完成,渠道拿到orderId,开始渠道下单
        persenter.selectPayChannel(activity,AbsChannelSdk.this,payParams,user_id);
    }

    @Override
    public void orderFail(Activity activity,final String error) {
        // The toast text is the order-fail resource with the server error appended; the same error
        // goes to onPayFail.
        showToast(activity,activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GetOrderFail")) + error);
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                FLogger.e(TAG,"下单失败!");
                globalListener.onPayFail(error);
            }
        });
    }


    @Override
    public void payByH5(Activity activity, String[] param) {
        // NafChaActivity receives the listener, this instance and the pay status listener through
        // static setters before it starts, so they must be set before the Intent is fired. The
        // param array must hold at least seven entries: url, the two order ids, p1 to p3, and
        // price.
        NafChaActivity.setINafsdkListener(globalListener);
        NafChaActivity.setICommonInterface(AbsChannelSdk.this);
        NafChaActivity.setIPayStatusListener(getPayStatusListener());
        Intent intent = new Intent(activity,NafChaActivity.class);
        intent.putExtra("url",param[0]);
        intent.putExtra("naf_orderId",param[1]);
        intent.putExtra("cp_orderId",param[2]);
        intent.putExtra("p1",param[3]);
        intent.putExtra("p2",param[4]);
        intent.putExtra("p3",param[5]);
        intent.putExtra("price",param[6]);
        activity.startActivityForResult(intent, TYPE_CHA_PAY);
    }

    @Override
    public void payByChannel(Activity activity, NafPayParams payParams, AbsChannelPersenterImpl.PayListener payListener) {
        // Adapter that routes the presenter's request into the subclass hook payChannel.
        payChannel(activity,payParams,payListener);
    }


    @Override
    public void onPaySuccess(final String rmsg) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onPaySuc(rmsg);
            }
        });
    }

    @Override
    public void onPayFail(final String rmsg) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                globalListener.onPayFail(rmsg);
            }
        });
    }

    /**
     * 渠道退出回调,Naf给CP的退出这里要接受
     * 必须使用 Runui
     */
    @Override
    public void exit(final Activity activity) {

        // Shared by the channel exit flow and the default dialog. Only confirm changes state: it
        // clears login, stops services, drops saved guide info and calls onExit on the UI thread.
        IDialogListener exitListener = new IDialogListener() {
            @Override
            public void clickConfirm() {
                FLogger.i(TAG,"回调cp 点击了确认退出");
                hasLogin = false;
                stopAllService(activity);
                persenter.cleanGuideInfo(activity);
                UIUtil.runUI(activity, new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onExit();
                    }
                });
            }

            @Override
            public void clickCancel() {
                FLogger.i(TAG,"点击了取消退出");
            }

            @Override
            public void onDismiss() {
                FLogger.i(TAG,"退出对话框消失");
            }
        };

        // exitChannel is called only after init succeeded, because of the short-circuit. When it
        // returns true, the channel handles the exit prompt itself; otherwise, or before init, the
        // default exit notice is shown.
        if (!hasInit||!exitChannel(activity,exitListener)) {
            FLogger.i(TAG,"正常退出");
            NoticeDialog exitDialog = new NoticeDialog(activity,
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ExitGame_Confirm")),
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ContinueGaming")),
                    activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ExitGame")),
                    exitListener);
            exitDialog.show(NoticeDialog.TYPE_EXIT);
        }
    }


    @Override
    public void isSupportQuestionnaire(final Context context, final String roleLevel, final String roleId, final IsSupportQuestionnaireListener  listener) {

        // A missing init response or listener returns silently, so the listener gets no answer at
        // all. Only an empty app id is reported through noSupport.
        if (initResponse== null) {
            FLogger.e(TAG,"initResponse == null");
            return;
        }
        if (listener == null) {
            FLogger.e(TAG,"isSupportQuestionnaireListener == null");
            return;
        }
        if (TextUtils.isEmpty(initResponse.getKs_app_id())) {
            FLogger.e(TAG,"isSupportQuestionnaire customerServiceChannelId == null");
            listener.noSupport("ChannelId 获取失败");
            return;
        }

        persenter.isSupportQuestionnaire(initResponse.getKs_app_id(),roleLevel,roleId,listener);
    }

    @Override
    public void notSupportQuestionnaire(String error, IsSupportQuestionnaireListener listener) {
        FLogger.e(TAG,"不支持调查问卷 ："+error);
        listener.noSupport(error);
    }

    @Override
    public void supportQuestionnaire(IsSupportQuestionnaireListener listener) {
        FLogger.e(TAG,"支持调查问卷");
        listener.support();

    }

    /**
     * Returns an empty string under the same two conditions in which isSupportQuestionnaire gives
     * up.
     */
    @Override
    public String getQuestionnaireUrl(QuestionnaireBean questionnaireBean) {
        if (initResponse== null) {
            FLogger.e(TAG,"initResponse is null");
            return "";
        }
        if (TextUtils.isEmpty(initResponse.getKs_app_id())) {
            FLogger.e(TAG,"getQuestionnaireUrl customerServiceChannelId == null");
            return "";
        }
        return constructQuestionnaireUrl(questionnaireBean) ;
    }

    @Override
    public void startDialogService() {
        if (guideInfo!=null) {
            startGuideDialogServer(activity, guideInfo);
        }
    }

    @Override
    public void showLoginDialog() {
        // Without an init notice, the guide dialog is shown directly. Otherwise the login notice
        // is shown first, and the guide dialog follows when the notice is cancelled.
        if (initNoticeInfo==null) {
            showGuideDialog();
        }else {
            if(fragmentManager==null) {
                fragmentManager=activity.getFragmentManager();
            }
            // The notice fragment is created once and reused; its arguments are replaced on each
            // call.
            if (loginNoticeDialog == null) {
                loginNoticeDialog = new LoginNoticeDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(LoginNoticeDialog.KEY_LOGINNOTICE_INFO, initNoticeInfo);
            loginNoticeDialog.setArguments(bundle);



            loginNoticeDialog.setOnCancelListener(new LoginNoticeDialog.onCancelListener() {
                @Override
                public void onCancel() {
                    showGuideDialog();
                }
            });

            loginNoticeDialog.showAllowingStateLoss(fragmentManager, "loginDialog");

        }
    }

    @Override
    public void showRealNameDialog(final Activity activity) {
        if (activity == null) {
            FLogger.e("提示实名认证异常：activity is null");
            return;
        }
        try {
            String titleText = activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfilePlease"));
            String contentText = activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Need"));
            String content1Text = activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ValidID"));
            String content2Text = activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillOutUserProfile"));
            String actionText = activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillRealNameInformation"));
            tipsDialog = new TipsDialog(activity, false, false);
            tipsDialog.setTitleText(titleText);
            tipsDialog.setContentText(contentText);
            tipsDialog.setContent1Text(content1Text);
            tipsDialog.setContent2Text(content2Text);
            tipsDialog.setActionText(actionText);
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    tipsDialog.dismiss();
                    ComponentName componentName = new ComponentName(activity, "cn.ks.sdk.AccountActivity");
                    Intent intent = new Intent();
                    intent.putExtra("page_index", 3);
                    intent.putExtra("open_view", 1);
                    intent.putExtra("extend", "2");
                    intent.setComponent(componentName);
                    activity.startActivityForResult(intent,201);
                }
            });
            tipsDialog.show();

        } catch (Exception e) {
            FLogger.e("提示实名认证异常：" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void showLimitDialog(Activity activity, String msg) {
        if (activity == null) {
            FLogger.e("充值限制弹窗异常：activity is null");
            return;
        }

        NoticeDialog limitDialog = new NoticeDialog(activity,
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")),
                msg, "", null);
        limitDialog.show(NoticeDialog.TYPE_NORMAL);
    }

    /**
     * Default adds no extra init parameters; subclasses may override.
     */
    @Deprecated
    protected Map<String,String> getChannelInitSpecialParam() {
        return null;
    }

    /**
     * Default order type handed to the presenter in pay; channels needing other order fields
     * override it.
     */
    protected Class<? extends IOrder> getOrderClass() {
        return BaseOrderId.class;
    }
    protected Map<String,String> getChannelOrderSpecialParam(NafPayParams params) {
        return null;
    }
    /**
     * Default null is passed to NafChaActivity for H5 payment.
     */
    protected IPayStatusListener getPayStatusListener(){
        return null;
    }

    @Override
    public abstract void initChannel(final Activity activity,IinitListener listener);
    protected abstract void loginChannel(Activity activity ,IloginStateListener iloginStateListener);
    protected abstract boolean exitChannel(Activity activity,IDialogListener exitListener);
    protected abstract void payChannel(final Activity activity,NafPayParams params,IpayListener payListener);
    protected abstract void logoutChannel(Activity activity,boolean isRelogin);
    protected abstract void submitChannelData(final Activity activity,NafUserExtraData params);

    /**
     * The notice text wraps msg, the next allowed login time. Both confirm and dismiss call logout
     * with relogin set to true.
     */
    public void showChannelForceLogoutDialog(final Activity activity, String msg) {
        final String tips = String.format("【防沉迷系统】尊敬的用户，您的身份认证信息显示您为未成年人，根据国家新闻出版署实行的《关于防止未成年人沉迷网络游戏的通知》的相关规定，未成年用户每日22时至次日8时无法进入游戏，每日累计在线不超过1.5小时，现将对您进行登陆限制。您下次可登陆的时间为%s，请合理安排时间。", msg);

        NoticeDialog exitDialog = new NoticeDialog(activity,
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")),
                tips,
                "",
                new IDialogListener() {
                    @Override
                    public void clickConfirm() {
                        logout(activity, true);
                    }

                    @Override
                    public void clickCancel() {

                    }

                    @Override
                    public void onDismiss() {
                        logout(activity, true);
                    }
                });
        exitDialog.show(NoticeDialog.TYPE_NORMAL);
    }

    /**
     * On connect, it keeps the service reference, registers a listener that posts showGuideDialog
     * to the UI thread, and starts the binder's timer. On disconnect, it drops the reference.
     */
    private ServiceConnection mDialogServerConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ksGuideDialogService=((KsGuideDialogService.KsGuideDialogBinder)service).getService();
            ksGuideDialogService.setOnShowDialogListener(new KsGuideDialogService.onShowDialogListener() {
                @Override
                public void show() {
                    ThreadUtils.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGuideDialog();
                        }
                    });
                }
            });
            ((KsGuideDialogService.KsGuideDialogBinder)service).startTime();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ksGuideDialogService = null;
        }
    };

    /**
     * Only the enter-game data type starts polling. The service gets the submitted data as JSON
     * plus the channel name, id, version and current user id.
     */
    private void startLoopServer(Activity activity,NafUserExtraData params) {
        if (params.getDataType() == NafUserExtraData.TYPE_ENTER_GAME) {
            Intent intent = new Intent(activity, KsPollingService.class);
            String paramsStr = GsonUtil.GsonToString(params);
            intent.putExtra("NafUserExtraData",paramsStr);
            intent.putExtra("channelName",getChannelName());
            intent.putExtra("channelId",getChannelId());
            intent.putExtra("channelVersion",getChannelVersion());
            intent.putExtra("userId",user_id);
            activity.startService(intent);
        }
    }

    private void stopLoopServer(Activity activity) {
        Intent intent = new Intent(activity, KsPollingService.class);
        activity.stopService(intent);
    }

    private void startGuideDialogServer(Activity activity, GuideInfo guideInfo) {
        if (guideInfo==null) {
            return;
        }

        // Returns without binding when all four contact fields are empty, since the guide would
        // have nothing to show.
        if (TextUtils.isEmpty(guideInfo.getWechat_official_account())
                &&TextUtils.isEmpty(guideInfo.getQq_group_account())
                &&TextUtils.isEmpty(guideInfo.getQq_group_key())
                &&TextUtils.isEmpty(guideInfo.getQq_customer_account()) ){
            return;
        }

        Intent intent = new Intent(activity, KsGuideDialogService.class);
        activity.bindService(intent,mDialogServerConnection, Context.BIND_AUTO_CREATE);
        // Set after bindService so stopGuideDialogServer knows an unbind is needed.
        isBindDialogServer = true;
    }

    private void stopGuideDialogServer(Activity activity){

        if (isBindDialogServer) {
            activity.unbindService(mDialogServerConnection);
            isBindDialogServer = false;
        }
    }

    /**
     * Each guard stops a fragment transaction on an unusable host: no guide info, no activity or
     * fragment manager, an activity already destroyed (checked only on API 17 and up, where
     * isDestroyed exists) or finishing.
     */
    private void showGuideDialog() {
        if(guideInfo == null){
            return;
        }
        if(activity == null||activity.getFragmentManager() == null){
            return;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&activity.isDestroyed()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if(fragmentManager==null) {
            fragmentManager=activity.getFragmentManager();
        }
        if(guideDialog == null){
            guideDialog = new GuideDialog();
        }

        // Skips showing when the single guide fragment is already visible or added, so repeated
        // triggers from the service or the login notice do not add it twice.
        if(!guideDialog.isVisible() &&!guideDialog.isAdded()){
            Bundle bundle = new Bundle();
            bundle.putInt("dialogType",0);
            guideDialog.setArguments(bundle);

            guideDialog.showAllowingStateLoss(fragmentManager, "dialog");
        }
    }

    /**
     * Stops polling and unbinds the guide service; called from onDestroy, logout and exit
     * confirmation.
     */
    private void stopAllService(Activity activity) {
        stopLoopServer(activity);
        stopGuideDialogServer(activity);
    }

    /**
     * Only role name and server name go through Uri.encode; the other values are appended as they
     * are. The result ends with a "#/" fragment, for example
     * BASE?appid=A&user_id=U&role_id=R&role_name=N&role_level=5&server_id=1&server_name=S#/.
     */
    private String constructQuestionnaireUrl(QuestionnaireBean questionnaireBean) {
        StringBuilder builder = new StringBuilder();
        builder.append(CommonApis.BASIC_URL_QUESTIONNAIRE).append("?appid=")
                .append(initResponse.getKs_app_id())
                .append("&user_id=").append(questionnaireBean.getUserId())
                .append("&role_id=").append(questionnaireBean.getRoleId())
                .append("&role_name=").append(Uri.encode(questionnaireBean.getRoleName()))
                .append("&role_level=").append(questionnaireBean.getRoleLevel())
                .append("&server_id=").append(questionnaireBean.getServerId())
                .append("&server_name=").append(Uri.encode(questionnaireBean.getServerName()))
                .append("#/");
        FLogger.i(TAG,"调查问卷地址："+builder.toString());
        return builder.toString();
    }

    public void getCustomerServiceChannelId(String customerServiceChannelId) {
        //空方法，用于接收naf传递的客服渠道号，具体如何去实现由渠道实现
    }

    @Override
    public String getGamePackageId() {
        return CommonParams.getInstance().getNafPackageId();
    }

    @Override
    public List<String> setNeedRequestPermission() {
        // Delegates to extNeedRequestPermissions, which returns null unless a subclass supplies a
        // list.
        return extNeedRequestPermissions();
    }

    public List<String> extNeedRequestPermissions(){
        //留给子渠道实现
        return null;
    }

    /**
     * Null before the first verified login, an empty string after a failed channel login or a
     * logout.
     */
    public String getUser_id() {
        return user_id;
    }


    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Replaces any running countdown. For example, seconds = 90 gives 90000 ms with one-second
     * ticks that do nothing; at the end, the presenter is asked to show the force-logout dialog
     * with nextAllowTime.
     */
    @Override
    public void startCountDownTime(long seconds,final String nextAllowTime) {
        if (timer!=null) {
            timer.cancel();
        }
        timer = new CountDownTimer(seconds*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                persenter.showForceLogoutDialog(activity,nextAllowTime);
            }
        };
        timer.start();
    }
    @Override
    public void showForceLogoutDialog(Activity activity, String msg) {
        // Guards a null activity before building the force-logout notice, which reads resources
        // from it.
        if (activity == null) {
            FLogger.e("充值限制弹窗异常：activity is null");
            return;
        }
        showChannelForceLogoutDialog(activity, msg);
    }

    @Override
    public void showRemainingTimeDialog(String msg) {

        // Uses the activity stored by initModule. All three listener methods are empty, so the
        // notice is informational only.
        NoticeDialog noticeDialog = new NoticeDialog(activity,
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")),
                msg,
                "",
                new IDialogListener() {
                    @Override
                    public void clickConfirm() {

                    }
                    @Override
                    public void clickCancel() {

                    }
                    @Override
                    public void onDismiss() {

                    }
                });
        noticeDialog.show(NoticeDialog.TYPE_NORMAL);
    }

    /**
     * Static setter, so the new state applies to every instance and is what pay checks next.
     */
    public static void setVisitorState(int state){
        visitorState = state;
    }

    public static int getVisitorState(){
        return visitorState;
    }


}
