/*
 * Account-center page that binds a phone when none is on file and unbinds the current one
 * otherwise. refreshView chooses the mode from the loaded user's mobile and locks the number field
 * in unbind mode. sendCode validates the number, requests a code and keeps the returned code_sign
 * and timeout; commit needs that sign and sends it with the number and entered code through
 * request. On success the user is reloaded, the page redrawn, and the Activity goes back and
 * refreshes its page.
 */
package cn.ks.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.Utils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 绑定 / 解绑手机：先给手机号发验证码（pos 3 绑定、4 解绑），再带验证码提交
 */
public class BindPhoneView extends BaseAccountView {
    private final EditText phone;
    private final EditText code;
    private final TextView getCode;
    /**
     * True when the user already has a mobile; set only in refreshView, and it picks both the code
     * type and the submit call.
     */
    private boolean unbind;
    /**
     * code_sign from the last successful sendCode; null until then, which commit treats like an
     * empty code.
     */
    private String sign;
    private String timeout;

    public BindPhoneView(Context context, AccountActivity accountActivity) {
        super(context);
        inflate("qianxi_account_bind_phone");
        phone = (EditText) find("qianxi_account_bind_phone_number");
        code = (EditText) find("qianxi_account_bind_phone_code");
        getCode = (TextView) find("qianxi_account_bind_phone_get_code");
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        find("qianxi_account_bind_phone_commit").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        refreshView();
    }

    @Override
    public void refreshView() {
        // Reads AccountActivity's static user, which must already be loaded because the
        // constructor calls this method.
        String mobile = AccountActivity.user.getMobile();
        unbind = !TextUtils.isEmpty(mobile);
        phone.setText(unbind ? mobile : "");
        phone.setEnabled(!unbind);
        code.setText("");
    }

    private void sendCode() {
        // In unbind mode the disabled field holds the bound mobile, so this checks that number.
        if (!Utils.phoneValidation(phone.getText().toString())) {
            ToastUitl.ToastMessage(getContext(), str("ks_PhoneNumberFormatWrong"));
            return;
        }
        final Dialog dialog = DialogHelper.showProgress(getContext(), "", false);
        // Type 4 asks for an unbind code and 3 for a bind code.
        ApiClient.getInstance(getContext()).sendCode(unbind ? 4 : 3, phone.getText().toString(), new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                try {
                    // An exception from decrypting or parsing, or a missing code_sign or timeout,
                    // ends in the failure toast and starts no countdown.
                    JSONObject json = new JSONObject(ApiClient.getInstance(getContext()).decryptResponseResult(result));
                    sign = json.getString("code_sign");
                    timeout = json.getString("timeout");
                    ToastUitl.ToastMessage(getContext(), str("ks_SendVerificationCodeSuccess"));
                    countDown();
                } catch (Exception e) {
                    ToastUitl.ToastMessage(getContext(), str("ks_SendVerificationCodeFail"));
                }
            }
        });
    }

    private void countDown() {
        getCode.setEnabled(false);
        // Sixty seconds ticking each second; the first tick at about 59999 ms shows 59s, and the
        // button stays disabled until onFinish restores its text.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(str("ks_Wait") + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText(str("ks_GetVerificationCode"));
            }
        }.start();
    }

    private void commit() {
        final String phoneText = phone.getText().toString();
        final String codeText = code.getText().toString();
        // Without a sign from sendCode the same empty-code toast is shown, so a code typed before
        // requesting one is not sent.
        if (TextUtils.isEmpty(codeText) || sign == null) {
            ToastUitl.ToastMessage(getContext(), str("ks_VerificationCodeCannotBeEmpty"));
            return;
        }
        request(new Callable<String>() {
            @Override
            public String call() {
                ApiClientAccount api = ApiClientAccount.getInstance(getContext());
                // Runs on the worker thread inside request; phoneText and codeText were captured
                // on the main thread above.
                return unbind ? api.unbindPhone(phoneText, codeText, sign, timeout)
                        : api.bindPhone(phoneText, codeText, sign, timeout);
            }
        }, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject result) {
                ToastUitl.ToastMessage(getContext(), str("ks_OperationSuccess"));
                // refreshView runs only after the reload, so unbind flips to match the new mobile
                // before the Activity leaves this page and calls refreshPage.
                accountActivity.loadUser(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                        accountActivity.onBackPressed();
                        accountActivity.refreshPage();
                    }
                });
            }
        });
    }
}
