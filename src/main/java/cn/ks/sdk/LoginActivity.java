/*
 * Hosts the SDK's login and registration screens inside one reusable FrameLayout, swapping in a
 * BaseStackView subclass for each screen through replaceView. Clicks from those views reach
 * onClick, which reads the clicked view's Integer tag (one of the OPERATE_ constants). It then
 * either switches screens, creating each view lazily on first use, or passes the action to the
 * view that owns it. Screen switches also increment per-page click counters in shared preferences
 * through recordLog. The first screen depends on the session held statically in QianxiService, and
 * results from a started real-name activity arrive in onActivityResult.
 */
package cn.ks.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.ks.sdk.ui.HelpDialog;
import cn.ks.sdk.ui.stackview.AccountLoginView;
import cn.ks.sdk.ui.stackview.AccountRealNameRegisterView;
import cn.ks.sdk.ui.stackview.AccountRegisterView;
import cn.ks.sdk.ui.stackview.AutoLoginView;
import cn.ks.sdk.ui.stackview.BaseStackView;
import cn.ks.sdk.ui.stackview.PhoneLoginView;
import cn.ks.sdk.ui.stackview.PhoneRealNameRegisterView;
import cn.ks.sdk.ui.stackview.PhoneRegisterView;
import cn.ks.sdk.ui.stackview.RealNameView;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.SpUtils;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * The screen now shown; set only by replaceView and checked by onBackPressed to decide whether
     * to cancel the auto-login task.
     */
    private BaseStackView currentView;
    private AutoLoginView autoLoginView;
    private AccountLoginView accountLoginView;
    private PhoneLoginView phoneLoginView;
    private AccountRegisterView accountRegisteView;
    private PhoneRegisterView phoneRegisteView;
    private PhoneRealNameRegisterView phoneRealNameRegisterView;
    private AccountRealNameRegisterView accountRealNameRegisteView;
    private RealNameView realNameView;
    /**
     * Plain BaseStackView with no form of its own, reused as the host for the login notice, the
     * real-name prompt and the login-success step.
     */
    private BaseStackView emptyView;

    /**
     * Single container created in onCreate and kept for the activity's life; replaceView swaps its
     * only child and onPause sets its background.
     */
    private FrameLayout containerView;

    /**
     * Tag values read by onClick; they must stay distinct, since two equal values would make
     * duplicate case labels in its switch and fail to compile.
     */
    public static final int OPERATE_SWITCH_ACCOUNT = 1;
    public static final int OPERATE_JUMP_PHONE_LOGIN = 2;
    public static final int OPERATE_SELECT_ACCOUNT = 3;
    public static final int OPERATE_JUMP_FORGET_PASSWORD = 4;
    public static final int OPERATE_ACCOUNT_LOGIN = 5;
    public static final int OPERATE_JUMP_ACCOUNT_REGISTER = 6;
    public static final int OPERATE_HELP = 7;
    public static final int OPERATE_JUMP_PHONE_REGISTER = 8;
    public static final int OPERATE_DECLARE_REGISTER_AGREEMENT = 9;
    public static final int OPERATE_ACCOUNT_REGISTER = 10;
    public static final int OPERATE_JUMP_ACCOUNT_LOGIN = 11;
    public static final int OPERATE_GET_CODE = 12;
    public static final int OPERATE_PHONE_LOGIN = 13;
    public static final int OPERATE_PHONE_REGISTER = 14;
    public static final int OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER = 15;
    public static final int OPERATE_JUMP_PHONE_REAL_NAME_REGISTER = 16;
    public static final int OPERATE_ACCOUNT_REAL_NAME_REGISTER = 17;
    public static final int OPERATE_PHONE_REAL_NAME_REGISTER = 18;
    public static final int OPERATE_JUMP_REAL_NAME_ADD_REGISTER = 19;
    public static final int OPERATE_JUMP_REAL_NAME_ADD_LOGIN = 20;
    public static final int OPERATE_REAL_NAME_ADD = 21;
    public static final int OPERATE_SHOW_LOGIN_NOTICE = 22;
    public static final int OPERATE_SHOW_LOGIN_REAL_NAME = 23;


    // visitor login
    public static final int OPERATE_VISITOR_LOGIN = 24;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        containerView = new FrameLayout(this);

        // Auto-login is shown only when a session exists, the launching intent's "type" extra is
        // not 1 (a missing extra counts as 0) and the session's visitorState is not 1; otherwise
        // the account login form is shown and page 1's counter is incremented.
        if (QianxiService.mSession != null && getIntent().getIntExtra("type", 0) != 1 && QianxiService.mSession.visitorState != 1) {

            autoLoginView = new AutoLoginView(this,this);
            replaceView(autoLoginView);
        } else {
            // 记录一次点击记录
            recordLog(this, 1);

            accountLoginView = new AccountLoginView(this,this);
            replaceView(accountLoginView);
        }
    }

    /**
     * Makes the view's contentView the container's only child, calls setContentView again on every
     * switch, then focuses the container. For the auto-login, real-name, empty and account login
     * views the container becomes fully transparent; other screens keep whatever background the
     * container last had, such as the drawable set in onPause. The status bar is made translucent
     * only on API 19 (KitKat) and above.
     */
    private void replaceView(BaseStackView newView) {
        containerView.removeAllViews();
        containerView.addView(newView.contentView);
        setContentView(containerView);
        containerView.requestFocus();
        currentView = newView;
        if(newView == autoLoginView || newView == realNameView || newView == emptyView || newView == accountLoginView){
            containerView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to int, so any view using this listener needs a non-null Integer tag
        // or the cast throws; a tag matching no case does nothing.
        switch ((int) v.getTag()) {
            case OPERATE_SWITCH_ACCOUNT: // 切换账号
                // Action cases check the owning view for null because that screen may never have
                // been opened, while jump cases create the view instead.
                if (autoLoginView != null) {
                    autoLoginView.switchAccount(this);
                }
                break;
            case OPERATE_JUMP_PHONE_LOGIN: // 切换手机登录
                // 记录一次点击记录
                recordLog(this, 3);

                // Created on first use and reused afterwards, so each screen class has at most one
                // instance per activity.
                if (phoneLoginView == null) {
                    phoneLoginView = new PhoneLoginView(this,this);
                }
                replaceView(phoneLoginView);
                break;
            case OPERATE_PHONE_LOGIN: // 手机登录
                if (phoneLoginView != null) {
                    phoneLoginView.phoneLogin(this);
                }
                break;
            case OPERATE_PHONE_REGISTER:
                if (phoneRegisteView != null) {
                    phoneRegisteView.phoneRegister(this);
                }
                break;
            case OPERATE_SELECT_ACCOUNT: // 选择帐号
                if (accountLoginView != null) {
                    accountLoginView.selectAccount(this);
                }
                break;
            case OPERATE_ACCOUNT_LOGIN: // 帐号登录
                if (accountLoginView != null) {
                    accountLoginView.accountLogin(this);
                }

                break;
            // Forgot-password opens the same help dialog as OPERATE_HELP and differs only in the
            // counter it increments (page 5 instead of 6).
            case OPERATE_JUMP_FORGET_PASSWORD: // 忘记密码
                // 记录一次点击记录
                recordLog(this, 5);
                help();
                break;
            case OPERATE_JUMP_ACCOUNT_REGISTER: // 帐号注册
                // 记录一次点击记录
                recordLog(this, 2);
                if (accountRegisteView == null) {
                    accountRegisteView = new AccountRegisterView(this,this);
                }
                replaceView(accountRegisteView);
                break;
            case OPERATE_ACCOUNT_REGISTER:
                if (accountRegisteView != null) {
                    accountRegisteView.accountRegister(this);
                }
                break;
            case OPERATE_HELP: // 帮助
                recordLog(this, 6);
                help();
                break;
            case OPERATE_JUMP_PHONE_REGISTER: //跳转手机注册
                // 记录一次点击记录
                recordLog(this, 4);

                if (phoneRegisteView == null) {
                    phoneRegisteView = new PhoneRegisterView(this,this);
                }
                replaceView(phoneRegisteView);
                break;
            case OPERATE_DECLARE_REGISTER_AGREEMENT:
                // 记录一次点击记录
                recordLog(this, 7);

                // The agreement page opens in WebviewPageActivity with the URL from the init
                // result, so QianxiService.initResult must already be loaded.
                Intent argeementIntent = new Intent(this, WebviewPageActivity.class);
                argeementIntent.putExtra("webview_url", QianxiService.initResult.getAgreementUrl());
                argeementIntent.putExtra("flag", 1);
                startActivity(argeementIntent);
                break;
            case OPERATE_JUMP_ACCOUNT_LOGIN:
                // 记录一次点击记录
                recordLog(this, 1);

                if (accountLoginView == null) {
                    accountLoginView = new AccountLoginView(this,this);
                }
                replaceView(accountLoginView);
                break;
            case OPERATE_GET_CODE:// 按钮发送验证码
                // Three screens share this tag, so the clicked view's resource id, looked up by
                // name, decides which screen's waitCode runs; that screen's field must already
                // hold a view, since these calls have no null check.
                int id = v.getId();
                if (id ==  ResIdManger.getResId(this, "id", "qianxi_login_phone_get_code")) {
                    phoneLoginView.waitCode(this);
                } else if (id == ResIdManger.getResId(this, "id", "qianxi_register_phone_get_code")) {
                    phoneRegisteView.waitCode(this);
                }else if(id == ResIdManger.getResId(this, "id", "qianxi_register_real_name_phone_get_code")){
                    phoneRealNameRegisterView.waitCode(this);
                }
                break;
            case OPERATE_JUMP_REAL_NAME_ADD_LOGIN:
                AccountActivity.startAccountActivity(this,3,1,"2");
                break;
            case OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER: // 跳转帐号注册并弹出实名
                // 记录一次点击记录
                recordLog(this, 2);

                if (accountRealNameRegisteView == null) {
                    accountRealNameRegisteView = new AccountRealNameRegisterView(this,this);
                }
                replaceView(accountRealNameRegisteView);
                break;
            case OPERATE_JUMP_PHONE_REAL_NAME_REGISTER: // 跳转手机注册并弹出实名
                // 记录一次点击记录
                recordLog(this, 4);

                if (phoneRealNameRegisterView == null) {
                    phoneRealNameRegisterView = new PhoneRealNameRegisterView(this,this);
                }
                replaceView(phoneRealNameRegisterView);
                break;
            case OPERATE_ACCOUNT_REAL_NAME_REGISTER:
                if (accountRealNameRegisteView != null) {
                    accountRealNameRegisteView.realNameRegister(this);
                }
                break;
            case OPERATE_PHONE_REAL_NAME_REGISTER:
                if (phoneRealNameRegisterView != null) {
                    phoneRealNameRegisterView.realNameRegister(this);
                }
                break;
            case OPERATE_JUMP_REAL_NAME_ADD_REGISTER:
                if (realNameView == null) {
                    realNameView = new RealNameView(this,this);
                }
                // realNameType is set to 1 on every entry, including when the existing view is
                // reused.
                realNameView.realNameType = 1;
                replaceView(realNameView);
                break;
            case OPERATE_REAL_NAME_ADD:
                if (realNameView != null) {
                    realNameView.addRealName(this);
                }
                break;
            case OPERATE_SHOW_LOGIN_NOTICE:
                if(emptyView == null){
                    emptyView = new BaseStackView(this);
                }
                // The empty view is installed first, which also makes the container transparent,
                // before it shows the notice or prompt.
                replaceView(emptyView);
                emptyView.showLoginNotice(this);
                break;
            case OPERATE_SHOW_LOGIN_REAL_NAME:
                if(emptyView == null){
                    emptyView = new BaseStackView(this);
                }
                replaceView(emptyView);
                emptyView.showLoginRealName(this,this);
                break;
            case OPERATE_VISITOR_LOGIN:
                if (accountLoginView != null) {
                    accountLoginView.visitorLogin(this);
                }
                break;

        }

    }


    /**
     * 帮助
     */
    private void help() {
        // The help string is split at underscores: "a_b" gives HelpDialog the arguments "a" and
        // "b", "a_b_c" ignores "c", and a string with no underscore passes the same part twice.
        // Any exception while building or showing the dialog is caught and reported as a short
        // toast.
        String help = QianxiService.initResult.getHelpUrl();
        String[] split = help.split("_");
        Log.e("qianxi_sdk", "help:" + help);
        try {
            if(split.length > 1){
                new HelpDialog(this, split[0], split[1]).show();
            }
            else{
                new HelpDialog(this, split[0], split[0]).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(ResUtils.getInstance().getStringResByName("ks_CopyFail")), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with returned data counts as a passed real-name check and continues to
        // the login-success step on the empty view; any other code, or no data, returns to the
        // account login form.
        if(requestCode == 0 && data!=null){// 实名验证成功
            Logger.d("实名验证成功");

            if(emptyView == null){
                emptyView = new BaseStackView(this);
            }
            replaceView(emptyView);
            emptyView.notifyLoginSuccess(this,this);

        }
        else{
            Logger.d("实名验证失败");
            if(emptyView == null){
                emptyView = new BaseStackView(this);
            }
            if(accountLoginView == null){
                accountLoginView = new AccountLoginView(this,this);
            }
            // The empty view is swapped in and at once replaced, so the account login view is the
            // one left showing.
            replaceView(emptyView);
            replaceView(accountLoginView);
        }
    }



    /**
     * 记录主菜单点击记录
     *
     */
    private void recordLog(Context mContext, int pageType) {// 记录点击
        // key: log2_pageType
        // value: 点击次数
        int times = SpUtils.getIntValue(mContext, "log2_" + pageType);
        // The stored count is read and written back plus one, so key "log2_3" holding 2 becomes 3;
        // the page numbers 1 to 7 used in this class are separate from the OPERATE_ tags.
        SpUtils.setIntValue(mContext, "log2_" + pageType, ++times);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (containerView != null) {
            // On each pause the container gets the portrait or landscape background drawable,
            // looked up by resource name for the current orientation; it stays until replaceView
            // makes the container transparent for one of the four transparent screens.
            String imageName;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                imageName = "qianxi_login_register_bg";
            }
            else{
                imageName = "qianxi_login_register_bg_land";
            }
            containerView.setBackgroundResource(ResIdManger.getResId(this, "drawable", imageName));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes this activity; it only cancels
        // the auto-login task while that screen is showing.
        if (currentView != null) {
            if (autoLoginView != null && currentView == autoLoginView) {
                autoLoginView.cancelTask();
            }

        }
    }

}
