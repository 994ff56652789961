/*
 * Keeps the SDK's shared state in static fields (init result, session, callbacks and flags) that
 * other classes such as LoginActivity read directly. Initialization fetches the config from the
 * server, then checks visitor status, downloads floating-menu icons, shows the launch notice,
 * restores the last saved user and caches the raw response in a file. The one-argument getInitData
 * rebuilds the same state from that file when the static result is missing. A daemon timer,
 * started by startLoggerTask and stopped when the service is destroyed, uploads three kinds of
 * logs every three minutes.
 */
package cn.ks.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.api.Common3KCallBack;
import cn.ks.sdk.api.InitCallBack;
import cn.ks.sdk.api.LoginCallBack;
import cn.ks.sdk.db.UserDataBase;
import cn.ks.sdk.download.DownloadJob;
import cn.ks.sdk.entry.InitNotice;
import cn.ks.sdk.entry.InitResult;
import cn.ks.sdk.entry.RoleData;
import cn.ks.sdk.entry.Session;
import cn.ks.sdk.entry.UserInfo;
import cn.ks.sdk.ui.TipsDialog;
import cn.ks.sdk.ui.stackview.BaseStackView;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.FileUtil;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.PhoneInfo;

import org.json.JSONObject;

public class QianxiService extends Service {

    /**
     * Static state shared across the SDK; the methods here set initResult, isInit, mSession and
     * openVisitorMode without needing a running service instance.
     */
    public static InitResult initResult;
    public static LoginCallBack loginCallBack;
    public static Common3KCallBack commonCallBack;
    public static RoleData roleData;

    public static boolean isInit = false;
    public static boolean isLogin = false;
    public static Session mSession = null;

    /**
     * Turned on when the init result's login real-name config is "1" or the visitor check reports
     * visitor 1; nothing here turns it back off.
     */
    public static boolean openVisitorMode = false;


    public static Timer visitorLimitTimer;
    /**
     * At most one logger timer exists, because startLoggerTask creates it only while this field is
     * null.
     */
    private static Timer loggerTimer;

    public QianxiService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does nothing if a session is already loaded. Otherwise it takes the first session from the
     * user database, or failing that builds a session from the user info file with only name and
     * password and saves it to the database, unless its visitorState is 1.
     */
    public static void autoLoadUser(Context ctx) {
        UserDataBase userDataBase = UserDataBase.getInstance(ctx);
        if (mSession == null) {
            Session[] sessions = userDataBase.getAllSessions();
            if(sessions != null && sessions.length >0){
                mSession = sessions[0];
            }else{
                UserInfo userInfo = FileUtil.getUserInfo(ctx);
                if (userInfo != null) {
                    mSession = new Session();
                    mSession.userName = userInfo.getUserName();
                    mSession.password = userInfo.getUserPassword();
                    if (mSession.visitorState == 1){
                        return;
                    }
                    userDataBase.update(mSession);
                }
            }
        } else {
            Logger.d("init no user");
        }
    }

    /**
     * With internal false the callback reports success right after the request is sent, before the
     * server answers; with internal true it runs only from the response, with code 0 on success or
     * 1 after a failure toast.
     */
    protected static void getInitData(final boolean internal, final Activity context, String fromId, String gameId, final InitCallBack initCallBack) {
        // 初始化
        ApiClient.getInstance(context).init(fromId, gameId, new ApiCallBack() {

            @Override
            public void onFinish(String result) {
                // Success requires a parsed result with code 0; isInit is set before the callback
                // runs and before the follow-up steps below.
                initResult = InitResult.parseJson(result);
                if (null != initResult && initResult.getCode() == 0) {
                    Logger.d("getInitData initResult:" + initResult);
                    isInit = true;
                    if (internal) {
                        initCallBack.callback(0, "初始化成功");
                    }

                    if (!TextUtils.isEmpty(initResult.getLogin_real_name_cfg()) && initResult.getLogin_real_name_cfg().equals("1")){
                        openVisitorMode = true;
                    }
                    // A progress dialog covers the visitor check and is dismissed when its
                    // response arrives; a response that cannot be decrypted or parsed is only
                    // logged, leaving openVisitorMode unchanged.
                    final Dialog dialog = DialogHelper.showProgress(context,"",false);
                    ApiClient.getInstance(context).checkVisitorState(PhoneInfo.getInstance(context).IMEI, new ApiCallBack() {

                        @Override
                        public void onFinish(String result) {
                            dialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(BaseStackView.decryptResponseResult(result));
                                FLogger.e("qianxi_sdk",object.toString());
                                if (object.getInt("visitor") == 1){
                                    openVisitorMode = true;
                                }
                            } catch (Exception e) {
                                FLogger.e("qianxi_sdk",e.toString());

                            }
                        }
                    });

                    // 下载图片
                    downloadFloatImages(context);

                    // 公告
                    showInitNotice(context, initResult.getInitNotice());


                    autoLoadUser(context);

                    // The raw response, not the parsed object, is saved so the one-argument
                    // getInitData can parse it again later.
                    FileUtil.saveInitData(context, result);

                    return;
                }

                if (internal) {
                    // A null parse is reported as a network failure, while a result with a
                    // non-zero code shows the init-failed text followed by the server's message.
                    ToastUitl.ToastMessage(
                            context,
                            (null == initResult) ? context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_NetworkAbnormal_InitFail"))
                                    : context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_InitFail")) + initResult.getMessage());
                    initCallBack.callback(1, "初始化失败");
                }
            }
        });

        if (!internal) {
            initCallBack.callback(0, "初始化成功,外部");
        }

    }

    /**
     * Synchronized on the class so concurrent callers do not load the cached file twice. Returns
     * the in-memory result when present; otherwise parses the saved response and, on code 0,
     * repeats the init side effects except the visitor check and callbacks. Returns null when the
     * file yields no usable result.
     */
    public synchronized static InitResult getInitData(Activity context) {
        if (QianxiService.initResult == null) {
            String result = FileUtil.getInitData(context);

            QianxiService.initResult = InitResult.parseJson(result);
            if (null != QianxiService.initResult
                    && QianxiService.initResult.getCode() == 0) {

                QianxiService.isInit = true;
                // 下载图片
                downloadFloatImages(context);

                //公告
                showInitNotice(context, initResult.getInitNotice());

                autoLoadUser(context);


                return QianxiService.initResult;
            } else {
                return null;
            }
        } else {
            return QianxiService.initResult;
        }
    }

    /**
     * 下载各个按钮的切换图片
     *
     * @param context
     */
    protected static void downloadFloatImages(Context context) {
        if (initResult != null && initResult.getFloatMenus() != null) {
            // Menus are numbered from 1 when naming icon files, leaving slot 0 for the ad image:
            // with three menus, slots 1 to 3 each get a normal and a click icon. A download starts
            // only when the target file does not exist yet.
            for (int i = 1; i <= initResult.getFloatMenus().size(); i++) {
                String normalIconUrl = initResult.getFloatMenus().get(i - 1).getIcon();
                String clickIconUrl = initResult.getFloatMenus().get(i - 1).getIcon2();

                DownloadJob djob;
                File file = FileUtil.getIconSavedFile(i, normalIconUrl);
                Logger.d("file: " + file);
                if (file != null && !file.exists()) {

                    djob = new DownloadJob(context, normalIconUrl, file, 0);
                    djob.start();
                }
                file = FileUtil.getIconSavedFile(i, clickIconUrl);
                if (file != null && !file.exists()) {
                    djob = new DownloadJob(context, clickIconUrl, file, 0);
                    djob.start();
                }

            }
        }
        if (initResult.getFloatAd() != null) {// 获取浮点广告
            String adIconUrl = initResult.getFloatAd().getMenuAdImageUrl();

            File file = FileUtil.getIconSavedFile(0, adIconUrl);
            if (file != null && !file.exists()) {
                DownloadJob djob = new DownloadJob(context, adIconUrl, file, 0);
                djob.start();
            }
        }

    }

    /**
     * Logs a display event (first argument 0) as soon as a notice exists. An image for the current
     * orientation takes priority and opens the image dialog; only without one does a text dialog
     * appear, its button reading view-details when a URL is present and accept otherwise.
     */
    private static void showInitNotice(final Activity context, final InitNotice initNotice) {
        if(initNotice == null){
            return;
        }

        //上报日志
        ApiClient.getInstance(context).sendNoticeLog(0, initNotice.getId(), 0 );

        final boolean hasUrlJump;
        String img;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            img = initNotice.getImage();
        }
        else{
            img = initNotice.getLandImage();
        }
        if (!TextUtils.isEmpty(img)) {
            DialogHelper.showNoticeAdDialog(context, img,initNotice.getUrl(), initNotice.getTitle());
            return;
        }

        hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());
        String buttonText;
        if(hasUrlJump){
            buttonText = context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ViewDetails"));
        }
        else{
            buttonText = context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Accept"));
        }
        TipsDialog dialog =  DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), buttonText);
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                // Confirming logs a click event (first argument 1) only when a URL exists; url
                // type "1" opens the URL with ACTION_VIEW outside the SDK, and any other type
                // loads it in WebviewPageActivity.
                if(hasUrlJump){
                    ApiClient.getInstance(context).sendNoticeLog(1, initNotice.getId(), 0 );
                    if("1".equals(initNotice.getUrlType())){
                        Uri uri = Uri.parse(initNotice.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }
                    else{
                        Intent jumpIntent = new Intent(context, WebviewPageActivity.class);
                        jumpIntent.putExtra("webview_url", initNotice.getUrl());
                        jumpIntent.putExtra("flag", 1);
                        context.startActivity(jumpIntent);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Leaves the foreground without removing any notification, then cancels the logger timer.
        stopForeground(false);
        Logger.d("QianxiService onDestroy");
        stopLoggerTask();
        super.onDestroy();
    }

    // 上传日志服务
    public static void startLoggerTask(Context context) {
        // The timer thread is a daemon, so it does not keep the process alive; the first upload
        // runs at once and then every 3 * 60 * 1000 = 180000 ms, three minutes.
        if (loggerTimer == null) {
            TimerTask task = new LoggerTimerTask(context);
            loggerTimer = new Timer(true);
            loggerTimer.schedule(task, 0, 3 * 60 * 1000);
        }
    }

    public void stopLoggerTask() {
        // Clearing the field lets a later startLoggerTask create a fresh timer, since a cancelled
        // Timer cannot schedule again.
        if (loggerTimer != null) {
            loggerTimer.cancel();
            loggerTimer = null;
        }
    }

    /**
     * Runs on the timer's thread and, on each tick, sends the floating-view, login/register and
     * menu logs in that order, using the context given at start.
     */
    private static class LoggerTimerTask extends TimerTask {

        private Context mContext;

        public LoggerTimerTask(Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            ApiClient.getInstance(mContext).sendFloatViewLog();
            ApiClient.getInstance(mContext).sendLoginRegisterLog();
            ApiClient.getInstance(mContext).sendMenuLog();
        }
    }

}
