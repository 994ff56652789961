/*
 * Change-password page: the new password must pass the format check and match the confirmation
 * before request sends the old and new passwords to the account-center API. The old password is
 * not checked locally; the server's reply decides. On success the new password is stored in the
 * shared session and synced through ApiClient, the three fields are cleared, and the Activity goes
 * back.
 */
package cn.ks.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.Utils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 修改密码：原密码 + 新密码（两次一致），成功后更新本地保存的密码，自动登录仍可用
 */
public class PasswordAmendView extends BaseAccountView {
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;

    public PasswordAmendView(Context context) {
        super(context);
        inflate("qianxi_account_password");
        oldPassword = (EditText) find("qianxi_account_password_old");
        newPassword = (EditText) find("qianxi_account_password_new");
        confirmPassword = (EditText) find("qianxi_account_password_confirm");
        find("qianxi_account_password_commit").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Read on the main thread so the worker-thread call below uses final copies.
        final String oldText = oldPassword.getText().toString();
        final String newText = newPassword.getText().toString();
        // Format is checked before the match, so an invalid new password reports the format error
        // even when the two fields also differ.
        if (!Utils.passwordValidation(newText)) {
            ToastUitl.ToastMessage(getContext(), str("ks_PassWordNeedsToBe6_20LettersOrNumbers"));
            return;
        } else if (!newText.equals(confirmPassword.getText().toString())) {
            ToastUitl.ToastMessage(getContext(), str("ks_PasswordNotSame"));
            return;
        }
        request(new Callable<String>() {
            @Override
            public String call() {
                return ApiClientAccount.getInstance(getContext()).changePassword(oldText, newText);
            }
        }, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject result) {
                // Requires QianxiService.mSession to be non-null; the value goes into newPassword,
                // not password, and the whole session is then passed to syncSession.
                QianxiService.mSession.newPassword = newText;
                ApiClient.getInstance(getContext()).syncSession(QianxiService.mSession);
                ToastUitl.ToastMessage(getContext(), str("ks_OperationSuccess"));
                oldPassword.setText("");
                newPassword.setText("");
                confirmPassword.setText("");
                accountActivity.onBackPressed();
            }
        });
    }
}
