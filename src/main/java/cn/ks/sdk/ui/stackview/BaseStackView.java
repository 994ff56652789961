/*
 * Turns server replies for login, registration, visitor and verification-code requests into
 * toasts, dialogs and callbacks for the SDK's login screens, and holds the screen's inflated
 * layout. dealLoginOrRegisterResult is the hub: it decrypts the reply, stores it through
 * ApiClient, then either routes to real-name verification or shows a success toast that leads to
 * notifyLoginSuccess. Follow-up screens are requested by clicking a new View whose tag names the
 * operation, handing it to the caller's communicationListener. State is shared through
 * QianxiService static fields, and each validation helper toasts the first failed rule and returns
 * false.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.SdkCenterManger;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.entry.LoginNotice;
import cn.ks.sdk.ui.BindAccountDialog;
import cn.ks.sdk.ui.TipsDialog;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.SpUtils;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.common.utils.misc.UIUtil;
import ks.sdk.shell.proxy.NafCommonSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStackView {
    /**
     * Root view of this screen: the Context constructor leaves it an empty plain View, while the
     * Activity constructor fills it from a named layout resource.
     */
    public View contentView;
    /**
     * Seconds left in the verification-code countdown; every setWaitTime call on this instance
     * uses this one field, and the countdown puts it back to 60 when it ends.
     */
    private int waitTime = 60;
    /**
     * Read from the decrypted send-code reply as code_sign by dealSendCode and kept for
     * subclasses; stays null until a send succeeds.
     */
    protected String sign;
    /**
     * Read from the same send-code reply as sign, as a string, and likewise left null until then.
     */
    protected String timeout;
    /**
     * Assigned only by the Activity constructor, so it stays null when the view is built from a
     * plain Context.
     */
    private FragmentManager fragmentManager;

    public BaseStackView(Context context) {
        this.contentView = new View(context);
    }

    public BaseStackView(Activity context, String resourceName) {
        initView(context, resourceName);
    }

    //初始化
    private void initView(Activity context, String resourceName) {
        // The layout id is looked up by name in the activity's own package; getIdentifier returns
        // 0 for an unknown name, so resourceName must match an existing layout. A null parent
        // leaves the inflated view unattached for the caller to place.
        this.contentView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(resourceName, "layout", context.getPackageName()),
                null);
        this.fragmentManager = context.getFragmentManager();
    }

    /**
     * 处理登录或者注册返回的json数据
     *
     * @param type   本次操作的类型 0：账号登录，1：账号注册，2：手机号登录，3：手机号注册，4：账号快速注册，5：手机快速注册，6：自动登录，7：游客注册，8：游客登录
     * @param result 需要处理的数据
     * @return 处理是否成功 true：成功（包括转入实名认证等后续操作），false：失败
     */
    protected boolean dealLoginOrRegisterResult(int type, final Activity context, String result, final View.OnClickListener communicationListener) {
        Log.e("naf_sdk", "---------------------" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                // decryptResponseResult throws JSONException when data, d or ts is absent, which
                // skips every branch below and ends in the failure toast.
                String decryptResult = decryptResponseResult(result); // 返回的data数据
                // The decrypted data is stored before the session is checked, so it is saved even
                // when the method then returns false.
                ApiClient.getInstance(context).saveData(type, decryptResult);
                FLogger.e("qianxi_sdk", decryptResult);
                // A missing session ends with false and, unlike the other failure paths, no
                // failure toast.
                if (QianxiService.mSession == null) {
                    return false;
                }

                // Login types with a non-zero loginRealNameCfg hand off to the real-name step and
                // return true without a success toast or notifyLoginSuccess; with cfg 0 they fall
                // through to the success toast.
                if (type == 0 || type == 2 || type == 6) { // 登录
                    if (QianxiService.mSession.loginRealNameCfg != 0) {
                        dealLoginRealName(context, communicationListener);
                        return true;
                    }

                } else if (type == 1 || type == 3) { // 注册
                    // Registration with regUiCfg 2 always goes to the post-registration real-name
                    // step (type 1); any other value, or no init result, follows the same rule as
                    // login.
                    if (QianxiService.initResult != null && QianxiService.initResult.getRegUiCfg() == 2) {
                        // The stored counter is read, raised by one and written back before the
                        // real-name step is requested.
                        int log2 = SpUtils.getIntValue(context, "log2_8"); // 发送过log2统计
                        SpUtils.setIntValue(context, "log2_8", ++log2); // 发送过log2统计加1
                        dealRealName(1, context, communicationListener);
                        return true;
                    } else { // 登录成功，需要处理实名认证
                        if (QianxiService.mSession.loginRealNameCfg != 0) {
                            dealLoginRealName(context, communicationListener);
                            return true;
                        }
                    }
                } else if (type == 7 || type == 8) { //游客注册成功或登录成功，通知游客登录过久
                    // A negative stay time is clamped to 0, so the dialog fires at once; a missing
                    // utma_stay_time key throws and reaches the failure toast, even though the
                    // data was already saved. Example: 300 schedules the dialog 300000 ms later.
                    JSONObject resultObj = new JSONObject(decryptResult);
                    final int stayTime = resultObj.getInt("utma_stay_time") >= 0 ? resultObj
                            .getInt("utma_stay_time") : 0;

                    FLogger.e("qianxi_sdk", stayTime + "");

                    // The timer lives in a static field so other code can reach it; each visitor
                    // result replaces the reference with a fresh Timer.
                    QianxiService.visitorLimitTimer = new Timer();
                    QianxiService.visitorLimitTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {

                            // TimerTask.run executes on the Timer's own thread, so building and
                            // showing the dialog is passed to UIUtil.runUI.
                            UIUtil.runUI(context, new Runnable() {
                                @Override
                                public void run() {
                                    // The timer carries a single task, so once it fires it is
                                    // cancelled and the static reference cleared.
                                    if (QianxiService.visitorLimitTimer != null) {
                                        QianxiService.visitorLimitTimer.cancel();
                                        QianxiService.visitorLimitTimer = null;
                                    }

                                    //弹窗提示
                                    TipsDialog tipsDialog = new TipsDialog(SdkCenterManger.getInstance().getContext(), false, true);
                                    tipsDialog.setTitleText(SdkCenterManger.getInstance().getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_GameNotice")));
                                    tipsDialog.setContentText(SdkCenterManger.getInstance().getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_game_limit_content")));
                                    tipsDialog.setActionText(SdkCenterManger.getInstance().getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_bind_account")));
                                    tipsDialog.setCancelText(SdkCenterManger.getInstance().getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_exit_game")));
                                    // Confirm opens BindAccountDialog; cancel logs out via
                                    // nafLogout, so the player must either bind or leave.
                                    tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            //绑定页面
                                            BindAccountDialog bindDialog = new BindAccountDialog(SdkCenterManger.getInstance().getContext());
                                            bindDialog.show();
                                        }
                                    });
                                    tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            NafCommonSdk.getInstance().nafLogout(SdkCenterManger.getInstance().getContext(), true);
                                        }
                                    });

                                    tipsDialog.show();
                                }
                            });
                        }
                    }, stayTime * 1000);
                }

                // Reached by types 4 and 5 on every successful decrypt, by visitor types after the
                // timer is set, and by login or registration types whose branch did not hand off.
                toastSuccessResult(type, context, communicationListener);
                return true;
            } catch (JSONException e) {
                FLogger.e("qianxi_sdk", e.toString());
            }
        }
        // Reached for an empty result or any JSONException above.
        toastFailedResult(type, context, result);
        return false;
    }

    /**
     * 错误信息弹窗
     */
    private void toastFailedResult(int type, Activity context, String result) {
        StringBuilder toast = new StringBuilder();
        // An empty result adds the network-abnormal text before the per-type failure text.
        if (TextUtils.isEmpty(result)) {
            toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_NetworkAbnormal")));
        }

        String msg = "";
        try {
            // An empty string fails to parse, leaving msg empty. Example: type 0 with
            // {"msg":"bad"} shows the account-login-fail text followed by ", bad".
            JSONObject jsonObject = new JSONObject(result);
            msg = ", " + jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A type outside 0 to 8 adds no text, leaving only the network prefix and msg, if any.
        switch (type) {
            case 0:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountLoginFail")));
                break;
            case 1:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountRegisterFail")));
                break;
            case 2:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberLoginFail")));
                break;
            case 3:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberRegisterFail")));
                break;
            case 4:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountAuthenticationRegisterFail")));
                break;
            case 5:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberAuthenticationRegisterFail")));
                break;
            case 6:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AutoLoginFail")));
                break;
            case 7:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_VisitorRegisterFail")));
                break;
            case 8:
                toast.append(context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_VisitorLoginFail")));
                break;
        }
        ToastUitl.ToastMessage(context, toast.append(msg).toString());
    }

    //正确信息弹窗
    private void toastSuccessResult(int type, Activity context, View.OnClickListener communicationListener) {
        String toast = "";
        switch (type) {
            case 0:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountLoginSuccess"));
                break;
            case 1:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountRegisterSuccess"));
                break;
            case 2:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberLoginSuccess"));
                break;
            case 3:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberRegisterSuccess"));
                break;
            case 4:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AccountAuthenticationRegisterSuccess"));
                break;
            case 5:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberAuthenticationRegisterSuccess"));
                break;
            case 6:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_AutoLoginSuccess"));
                break;
            case 7:
            // Visitor register and visitor login share one success text; an unknown type toasts an
            // empty string.
            case 8:
                toast = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_VisitorLoginSuccess"));
                break;
        }
        ToastUitl.ToastMessage(context, toast);
        // The toast comes first, then the game is notified and the activity finished or the notice
        // requested.
        notifyLoginSuccess(context, communicationListener);
    }

    public void notifyLoginSuccess(final Activity context, View.OnClickListener communicationListener) {
        if (QianxiService.mSession != null) {
            // Reports status 0 with the user name, oldId as a string, timestamp, sign and a
            // success text; loginCallBack is dereferenced unchecked, so it must be set whenever a
            // session exists.
            QianxiService.loginCallBack.callback(0, QianxiService.mSession.userName,
                    "" + QianxiService.mSession.oldId,
                    QianxiService.mSession.timestamp,
                    QianxiService.mSession.sign,
                    context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_LoginSuccess")));
            QianxiService.isLogin = true;
        }
        if (QianxiService.mSession != null) {
            // Only realNameStatus 1 reports the age to commonCallBack, and only when that callback
            // is set.
            if (QianxiService.mSession.realNameStatus == 1) {
                if (QianxiService.commonCallBack != null) {
                    QianxiService.commonCallBack.realNameOnFinish(QianxiService.mSession.age);
                }
            }
        }


        // With no login notice configured the activity is finished here; otherwise finishing waits
        // for the notice dialog.
        if (QianxiService.initResult == null || QianxiService.initResult.getLoginNotice() == null) {
            context.finish();
        } else {
            dealLoginNotice(context, communicationListener);
        }
    }

    private void dealLoginNotice(Activity context, View.OnClickListener communicationListener) {
        // performClick calls the listener synchronously with this view, so the listener can read
        // the tag to choose the operation.
        View view = new View(context);
        // 登录公告
        view.setTag(LoginActivity.OPERATE_SHOW_LOGIN_NOTICE);
        view.setOnClickListener(communicationListener);
        view.performClick();
    }

    public void showLoginNotice(final Activity context) {
        if (QianxiService.initResult == null || QianxiService.initResult.getLoginNotice() == null) {
            return;
        }
        // Logs the notice view with kind 0 and the notice id, using session id 0 when no session
        // exists.
        ApiClient.getInstance(context).sendNoticeLog(0, QianxiService.initResult.getLoginNotice().getId(), QianxiService.mSession != null ? QianxiService.mSession.sessionId : 0);
        String actionText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_Accept"));
        LoginNotice loginNotice = QianxiService.initResult.getLoginNotice();
        // The dialog has no cancel button, and both confirm and close finish the activity, so the
        // login screen closes whichever the player picks.
        TipsDialog dialog = DialogHelper.showTipsOnlyNoCancel(context, loginNotice.getTitle(), loginNotice.getContent(), actionText);
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                context.finish();
            }
        });

        dialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
            @Override
            public void onClose() {
                context.finish();
            }
        });
    }

    /**
     * 解密接口返回的json数据中的data部分
     */
    public static String decryptResponseResult(String result) throws JSONException {
        // The reply must hold a data object with string fields d (payload) and ts; the key is
        // derived from ts alone.
        JSONObject jsonObject = new JSONObject(result);
        JSONObject dataObjects = jsonObject.getJSONObject("data");
        String p = dataObjects.getString("d");
        String ts = dataObjects.getString("ts");
        String tsMD5 = EncoderUtil.encodeByMD5(ts);
        // The MD5 of ts is doubled, then StrUtil.getEvenStr shapes it into the key passed with d
        // to Encryption.decrypt.
        String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
        String decodeResult = Encryption.decrypt(p, key);
        Logger.d("decrypt result: " + decodeResult);
        return decodeResult;
    }

    /**
     * 用户名密码校验
     *
     * @param type     0：登录，1：注册
     * @param userName 用户名
     * @param password 密码
     * @return 校验是否通过 true：通过，false：未通过
     */
    public static boolean userNameAndPasswordValidation(int type, Activity activity, String userName, String password) {
        // Emptiness is checked first, which keeps the charAt(0) call below from running on an
        // empty name.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PasswordCannotBeEmpty")));
            return false;
        } else if ('_' == userName.charAt(0)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_UserNameCannotStartWith_")));
            return false;
        }

        // Type 0 uses the login name rule and any other type the register rule; both failures show
        // the same 5-20 characters message.
        if (type == 0) {
            if (!Utils.usernameValidationForLogin(userName)) {
                ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_TheUserNameNeedsToBe5_20LettersOrNumbers")));
                return false;
            }
        } else {
            if (!Utils.usernameValidationForRegister(userName)) {
                ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_TheUserNameNeedsToBe5_20LettersOrNumbers")));
                return false;
            }
        }
        // The password is checked only after the user name passes, so one toast names the first
        // problem.
        if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PassWordNeedsToBe6_20LettersOrNumbers")));
            return false;
        }
        return true;
    }

    /**
     * 手机号校验
     *
     * @param phone    手机号
     * @return 校验是否通过 true：通过，false：未通过
     */
    protected boolean phoneValidation(Activity activity, String phone) {
        // An empty number and a malformed number get separate messages; Utils.phoneValidation sees
        // only non-empty input.
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberCannotBeEmpty")));
            return false;
        } else if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberFormatWrong")));
            return false;
        }
        return true;
    }

    protected boolean phoneAndCodeValidation(Activity activity, String phone, String code) {
        // Checks run in order phone empty, code empty, phone format, so an empty code is reported
        // before a malformed number.
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberCannotBeEmpty")));
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_VerificationCodeCannotBeEmpty")));
            return false;
        } else if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_PhoneNumberFormatWrong")));
            return false;
        }
        return true;
    }

    protected boolean realNameAndIdNumberValidation(Activity activity, String realName, String idNumber) {
        // Checks run in order name empty, ID empty, ID format; only the first failure is toasted.
        if (TextUtils.isEmpty(realName)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_NameCannotBeEmpty")));
            return false;
        } else if (TextUtils.isEmpty(idNumber)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_IDNumberCannotBeEmpty")));
            return false;
        } else if (!Utils.idNumberValidation(idNumber)) {
            ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_IDNumberFormatWrong")));
            return false;
        }
        return true;
    }

    /**
     * 验证码倒计时60s，并将控件设置为灰色
     *
     * @param getCode 获取验证码控件，通过改控件切换qianxi_gray_shape为灰色，并修改文字的颜色为灰色
     */
    protected void setWaitTime(final TextView getCode) {
        // Grey text, grey background and setClickable(false) keep the button from starting a
        // second countdown while one runs.
        getCode.setTextColor(Color.parseColor("#a9aba9"));
        getCode.setBackgroundResource(ResIdManger.getResId(getCode.getContext(), "drawable", "qianxi_gray_shape"));
        getCode.setClickable(false);
        getCode.setText(getCode.getContext().getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_Wait")) + waitTime + "s");
        // The runnable re-posts itself every second via postDelayed(this, 1000). Example: 60 shown
        // at start, then 59, 58 and so on; the tick that reaches 0 resets waitTime to 60 and
        // restores the button, about 60 seconds in all.
        getCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitTime--;
                if (waitTime <= 0) {
                    waitTime = 60;
                    getCode.setText(getCode.getContext().getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_GetVerificationCode")));
                    getCode.setClickable(true);
                    getCode.setTextColor(getCode.getResources().getColorStateList(ResIdManger.getResId(getCode.getContext(),
                            "drawable", "qianxi_text_color_5_selector")));
                    getCode.setBackgroundResource(ResIdManger.getResId(getCode.getContext(), "drawable", "qianxi_org_gray_shape"));
                } else {
                    getCode.setText(getCode.getContext().getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_Wait"))
                            + waitTime + "s");
                    getCode.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // The send-success toast appears immediately, while the countdown is still running.
        ToastUitl.ToastMessage(getCode.getContext(), getCode.getContext().getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_SendVerificationCodeSuccess")));
    }

    public void showLoginRealName(final Activity context, final View.OnClickListener communicationListener) {
        String titleText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_FillUserProfilePlease"));
        String contentText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_Need"));
        String content1Text = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_ValidID"));
        String content2Text = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_FillOutUserProfile"));
        TipsDialog dialog;
        if (QianxiService.mSession != null) {
            // Only cfg 1 and cfg 2 show a dialog; any other value, or no session, shows nothing.
            int cfg = QianxiService.mSession.loginRealNameCfg;
            if (cfg == 1) {
                String actionText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_FillRealNameInformation"));
                // cfg 1 is forced: the dialog has neither close nor cancel, so the only way on is
                // real-name entry.
                dialog = DialogHelper.showTipsNoCloseAndNoCancel(context, titleText, contentText, actionText);
                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);
                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        dealRealName(2, context, communicationListener);
                    }
                });
            } else if (cfg == 2) {
                String actionText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_FillUserProfile"));
                String cancelText = context.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_RemindMeNextTime"));
                // cfg 2 lets the player skip: cancel runs notifyLoginSuccess, continuing login
                // without real-name data.
                dialog = DialogHelper.showTipsOnlyNoClose(context, titleText, contentText, actionText, cancelText);
                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);
                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        dealRealName(2, context, communicationListener);
                    }
                });
                dialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                    @Override
                    public void onCancel() {
                        notifyLoginSuccess(context, communicationListener);
                    }
                });
            }
        }
    }

    /**
     * 显示实名认证或强制实名认证，通过通讯类
     *
     * @param type 1：注册后的提示实名认证，
     */
    public static void dealRealName(int type, Activity activity, View.OnClickListener communicationListener) {
        // Type 1 requests the post-registration real-name screen; every other value requests the
        // post-login one.
        View realNameView = new View(activity);
        if (type == 1) {
            realNameView.setTag(LoginActivity.OPERATE_JUMP_REAL_NAME_ADD_REGISTER);
        } else {
            realNameView.setTag(LoginActivity.OPERATE_JUMP_REAL_NAME_ADD_LOGIN);
        }
        realNameView.setOnClickListener(communicationListener);
        realNameView.performClick();
    }

    /**
     * 登录时，强制实名认证
     */
    protected void dealLoginRealName(Activity activity, View.OnClickListener communicationListener) {
        // Uses the same tagged-click handoff as dealLoginNotice, so the listener decides how login
        // real-name is shown.
        View loginRealNameView = new View(activity);
        // 登录中实名认证方式
        loginRealNameView.setTag(LoginActivity.OPERATE_SHOW_LOGIN_REAL_NAME);
        loginRealNameView.setOnClickListener(communicationListener);
        loginRealNameView.performClick();
    }

    /**
     * 处理获取手机验证码时，手机验证码数据的返回情况,同时更改验证码和获取验证码的点击事件
     *
     * @param getCode 获取验证码控件
     */
    protected void dealSendCode(Activity activity, String result, TextView getCode) {
        try {
            // result is replaced only if decryption succeeds, so the catch below parses the raw
            // reply when decryption threw and the decrypted text when a later key was missing.
            result = decryptResponseResult(result);
            JSONObject jsonObject = new JSONObject(result);
            sign = jsonObject.getString("code_sign");
            timeout = jsonObject.getString("timeout");
            // The countdown starts only after both code_sign and timeout were read.
            setWaitTime(getCode);
        } catch (JSONException e) {
            e.printStackTrace();
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                msg = ", " + jsonObject.getString("msg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // An empty reply gets the network message; any other failure gets the send-fail text
            // plus ", msg" when the text parsed and held msg.
            if (TextUtils.isEmpty(result)) {
                ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_NetworkAbnormalSendMsgFail")));
            } else {
                ToastUitl.ToastMessage(activity, activity.getResources().getString(cn.ks.sdk.util.ResUtils.getInstance().getStringResByName("ks_SendVerificationCodeFail")) + msg);
            }
        }
    }
}
