/*
 * Shows a form for a QQ number and a contact address and submits it to the account API, while a
 * separate button opens the email-binding page through the hosting account activity. On submit,
 * the two field values go to updateUserInfo through request. On success a toast is shown and the
 * page is closed.
 */
package cn.ks.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.util.ToastUitl;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 补充资料：QQ 与联系地址，并可进入邮箱绑定
 */
public class UserInfoUpdateView extends BaseAccountView {
    private final EditText qq;
    private final EditText address;

    public UserInfoUpdateView(Context context) {
        super(context);
        inflate("qianxi_account_info_update");
        qq = (EditText) find("qianxi_account_info_qq");
        address = (EditText) find("qianxi_account_info_address");
        find("qianxi_account_info_email").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountActivity.showBindEmailView();
            }
        });
        find("qianxi_account_info_commit").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here, at click time, so the Callable carries only these two
                // captured strings and never touches the EditText views. Empty fields are sent as
                // empty strings, with no check.
                final String qqText = qq.getText().toString();
                final String addressText = address.getText().toString();
                request(new Callable<String>() {
                    @Override
                    public String call() {
                        return ApiClientAccount.getInstance(getContext()).updateUserInfo(qqText, addressText);
                    }
                }, new OnSuccess() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        ToastUitl.ToastMessage(getContext(), str("ks_OperationSuccess"));
                        // Going back after the toast closes this page once the update has
                        // succeeded.
                        accountActivity.onBackPressed();
                    }
                });
            }
        });
    }
}
