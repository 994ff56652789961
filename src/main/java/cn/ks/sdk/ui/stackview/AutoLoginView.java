/*
 * Shows the saved account name and, after a two-second delay, logs in with the session's stored
 * name and password. The response goes to dealLoginOrRegisterResult as login type 6. Until the
 * delayed task starts, switchAccount or the back key can withdraw it and route to the
 * account-login page through the shared click listener, which tells actions apart by view tag.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.ResIdManger;

/**
 * 自动登录：显示上次的账号，稍等片刻后用保存的账号密码登录（登录类型 6）；
 * 等待期间可点“切换账号”或按返回键改为账号登录页。
 */
public class AutoLoginView extends BaseStackView {
    private static final long DELAY_MS = 2000;

    private final Activity activity;
    private final View.OnClickListener listener;
    private final Handler handler = new Handler();
    /**
     * Set when the delayed login begins; after that, cancelTask no longer switches pages.
     */
    private boolean started = false;
    private final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            started = true;
            ApiClient.getInstance(activity).login(QianxiService.mSession.userName, QianxiService.mSession.password, 0,
                    new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            dealLoginOrRegisterResult(6, activity, result, listener);
                        }
                    });
        }
    };

    /**
     * QianxiService.mSession must be non-null here, because its userName is read immediately.
     */
    public AutoLoginView(Activity context, View.OnClickListener listener) {
        super(context, "qianxi_login_auto");
        this.activity = context;
        this.listener = listener;
        ((TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_auto_account")))
                .setText(QianxiService.mSession.userName);
        View switchAccount = contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_auto_switch"));
        switchAccount.setTag(LoginActivity.OPERATE_SWITCH_ACCOUNT);
        // This click goes straight to the listener. This view does not remove loginTask on that
        // click; only switchAccount does.
        switchAccount.setOnClickListener(listener);
        handler.postDelayed(loginTask, DELAY_MS);
    }

    /**
     * 放弃自动登录，转到账号登录页
     */
    public void switchAccount(Activity context) {
        handler.removeCallbacks(loginTask);
        // A throwaway View carries the jump tag, so the listener handles it like a real button
        // click; performClick calls the listener at once.
        View accountLogin = new View(context);
        accountLogin.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        accountLogin.setOnClickListener(listener);
        accountLogin.performClick();
    }

    /**
     * 返回键：自动登录还没开始时取消并转到账号登录页
     */
    public void cancelTask() {
        if (!started) {
            switchAccount(activity);
        }
    }
}
