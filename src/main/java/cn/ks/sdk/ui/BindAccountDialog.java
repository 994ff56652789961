/*
 * Lets a guest account bind a username and password from a dialog, then switches the shared
 * session over to a normal account. The constructor inflates the layout by resource name, finds
 * the widgets and routes all three clicks to onClick. Binding validates the input, shows a
 * progress dialog and calls bindVisitorAccount. On code 0 it updates QianxiService.mSession, stops
 * the visitor limit timer and opens a tips dialog asking for profile details; any other result is
 * shown as a toast. A static isShowing flag keeps a second instance from opening until the current
 * one is cancelled, finishes binding or is closed with the cancel button.
 */
package cn.ks.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.ui.floatview.FlyingBall;
import cn.ks.sdk.ui.stackview.BaseStackView;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.GetResouesId;
import cn.ks.sdk.util.ResUtils;

import ks.sdk.common.abs.AbsChannelSdk;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.PhoneInfo;
import ks.sdk.shell.proxy.NafCommonSdk;

import org.json.JSONObject;

/**
 * 游客绑定账号弹窗
 */
public class BindAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * onClick casts this to Activity, so the dialog must be built with an Activity context.
     */
    private Context mContext;
    private View mView;
    private EditText et_userName;// 用户名
    private EditText et_password; // 密码
    private Button btn_bindAccount;  // 绑定按钮
    private Button btn_cancel;// 取消按钮
    private ImageView iv_cleanUserName; // 清空用户名按钮

    public BindAccountDialog(@NonNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = BindAccountDialog.getFatherView(mContext, "qianxi_bind_account", "layout");
        this.setContentView(mView);

        // Each widget is looked up by its resource name inside mView, not by a generated R id.
        et_userName = (EditText) GetResouesId.getView(mView, mContext, "qianxi_bind_account_username", "id");
        et_password = (EditText) GetResouesId.getView(mView, mContext, "qianxi_bind_account_password", "id");
        iv_cleanUserName = (ImageView) GetResouesId.getView(mView, mContext, "qianxi_bind_account_clear", "id");
        btn_bindAccount = (Button) GetResouesId.getView(mView, mContext, "btn_bind_account", "id");
        btn_cancel = (Button) GetResouesId.getView(mView, mContext, "btn_bind_account_cancel", "id");
        // All three views share one listener, and onClick tells them apart by view id.
        iv_cleanUserName.setOnClickListener(this);
        btn_bindAccount.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The back key and a touch outside cancel the dialog without the clicks below.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // isShowing is static, so clearing it here lets a later show() on any instance go
                // ahead.
                isShowing = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_cleanUserName .getId()){
            et_userName.getText().clear();
        }else if (v.getId() == btn_bindAccount.getId()){
            final String bindUserName = et_userName.getText().toString();
            final String password = et_password.getText().toString();
            // Validation runs in mode 0 against the current Activity; if it fails, nothing is sent
            // and the dialog stays open.
            if (!BaseStackView.userNameAndPasswordValidation(0, (Activity)mContext, bindUserName, password)) {
                return;
            }
            // The progress dialog is held in loadDialog so onFinish can close it whatever the
            // outcome.
            final Dialog loadDialog = DialogHelper
                    .showProgress(mContext,
                            mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Logining")), false);
            // The request sends the device IMEI, the new name, the current session userId and the
            // password, so QianxiService.mSession must already be set.
            ApiClient.getInstance(mContext).bindVisitorAccount(
                    PhoneInfo.getInstance(mContext).IMEI, bindUserName, QianxiService.mSession.userId, password, new ApiCallBack() {
                        @Override
                        public void onFinish(String json) {
                            try {
                                FLogger.e("qianxi_sdk", json);
                                JSONObject response = new JSONObject(json);
                                // Only code 0 counts as success; any other code shows the server's
                                // msg text.
                                if (response.getInt("code") == 0) { // 绑定成功
                                    QianxiService.mSession.visitorState = 0; // 登陆状态改为普通
                                    AbsChannelSdk.setVisitorState(0); // 支付不再按游客限制
                                    // The session keeps the new credentials, taken from the final
                                    // copies captured before the request.
                                    QianxiService.mSession.userName = bindUserName;
                                    QianxiService.mSession.password = password;
                                    // The cancel button branch reads this field, so it is set to
                                    // null as well as cancelled.
                                    if (QianxiService.visitorLimitTimer != null) {
                                        QianxiService.visitorLimitTimer.cancel();
                                        QianxiService.visitorLimitTimer = null;
                                    }
                                    // The floating ball is refreshed because the session it
                                    // reflects has just changed.
                                    FlyingBall.getInstance().refresh();
                                    // Cleared before the tips dialog opens, so a new bind dialog
                                    // is not blocked.
                                    isShowing = false;
                                    final String titleText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfilePlease"));
                                    final String contentText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Need"));
                                    final String content1Text = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ValidID"));
                                    final String content2Text = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillOutUserProfile"));
                                    final String actionText;
                                    final String cancelText;

                                    if (QianxiService.mSession != null) {
                                        actionText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfile"));
                                        cancelText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_RemindMeNextTime"));

                                        // The tips dialog gets a title, content, action and cancel
                                        // text, and its two extra content lines are set right
                                        // after.
                                        TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(mContext, titleText, contentText, actionText, cancelText);
                                        dialog.setContent1Text(content1Text);
                                        dialog.setContent2Text(content2Text);
                                        final Activity activity = (Activity) mContext;
                                        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Confirming opens AccountActivity with the
                                                // arguments 3, 1 and "2" on the same Activity.
                                                AccountActivity.startAccountActivity(activity, 3, 1, "2");
                                            }
                                        });
                                        dialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                                            @Override
                                            public void onCancel() {
                                                // Declining the profile prompt logs the user out
                                                // through NafCommonSdk.
                                                NafCommonSdk.getInstance().nafLogout(activity, true);
                                            }
                                        });
                                    }
                                } else {//绑定失败
                                    // A response without msg throws a JSONException, and the catch
                                    // block below handles it.
                                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing key is reported as a failed bind, and
                                // the dialog still closes below.
                                FLogger.e("qianxi_sdk", e.toString());
                                Toast.makeText(mContext, mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_BindFail")), Toast.LENGTH_SHORT).show();
                            }

                            // This runs after success, failure or an exception, so the progress
                            // dialog always closes and the flag is always cleared. On success the
                            // bind dialog closes while the tips dialog stays open.
                            loadDialog.dismiss();
                            isShowing = false;
                            dismiss();
                        }
                    });
        }else if (v.getId() == btn_cancel.getId()){
            // Cancelling logs the user out only when no visitor limit timer is set; while a timer
            // exists, the guest stays signed in.
            if (QianxiService.visitorLimitTimer==null){
                NafCommonSdk.getInstance().nafLogout((Activity) mContext,true);
            }
            isShowing = false;
            dismiss();
        }
    }

    @Override
    public void show() {
        // 阻止多个弹窗
        if (isShowing)
            return;
        isShowing = true;
        super.show();
    }

    /**
     * True from show() until the dialog is cancelled, finishes a bind attempt or is closed with
     * the cancel button.
     */
    private static boolean isShowing = false;
    /**
     * The layout is inflated with no parent, so it becomes the dialog's root content.
     */
    public static View getFatherView(Context context, String name, String type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(getId(context, name, type), null);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
