/*
 * Runs the plain account register screen from the "qianxi_register_account" layout. It pre-fills a
 * generated username, and a generated password when regAutoPwdCfg is 1. A clear icon empties the
 * username field. The other controls are tagged with LoginActivity operation constants and share
 * one click listener. accountRegister validates the fields under flow code 1, registers through
 * ApiClient behind a progress dialog and passes the response to dealLoginOrRegisterResult under
 * that same code.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.AllCapTransformationMethod;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.Utils;

public class AccountRegisterView extends BaseStackView {

    private EditText userName;
    private EditText password;
    private View.OnClickListener listener;


    public AccountRegisterView(Activity context, View.OnClickListener listener) {
        super(context,"qianxi_register_account");
        // Stored for the result callback; initView reads this field, so it must be assigned before
        // initView runs.
        this.listener = listener;
        initView(context);
    }

    /**
     * account: qianxi_register_account_username
     * password: qianxi_register_account_password
     * phone register: qianxi_register_account_phone_register
     * help: qianxi_register_account_help
     * register: qianxi_register_account_register
     * login: qianxi_register_account_login
     * clear: qianxi_register_account_clear
     */
    private void initView(Context context) {
        userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_username"));
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_password"));

        // A username is always generated and filled in; the user may overwrite it.
        String autoUserName = Utils.getRandomUserNameOrPassword();
        userName.setText(autoUserName);
        if (QianxiService.initResult != null && QianxiService.initResult.getRegAutoPwdCfg() == 1) {
            String autoPassword = Utils.getRandomUserNameOrPassword();
            password.setText(autoPassword);
        }

        TextView phoneRegister = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_phone_register"));
        // The phone register link is made visible only when phoneLoginCfg is 1. It is tagged and
        // wired below in every case.
        if (QianxiService.initResult != null && QianxiService.initResult.getPhoneLoginCfg() == 1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }

        TextView help = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_help"));
        Button registerBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_register"));
        Button loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_login"));
        ImageView clear = (ImageView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_account_clear"));

        //清除账号输入框中的内容
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the username is cleared; the password field is left as it is.
                userName.setText("");
            }
        });

        phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        phoneRegister.setOnClickListener(listener);

        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);

        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REGISTER);
        registerBtn.setOnClickListener(listener);

        loginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        loginBtn.setOnClickListener(listener);
    }

    public void accountRegister(final Activity context) {
        // The flow code 1 marks this as account registration for both validation and result
        // handling.
        if (userNameAndPasswordValidation(1, context, userName.getText().toString(), password.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountRegistering")), false);
            // Passes 0 as the third argument, where the visitor registration in AccountLoginView
            // passes 1.
            ApiClient.getInstance(context).register(userName.getText().toString(), password.getText().toString(), 0, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    // The dialog is closed before the result is handled, whatever the outcome.
                    dialog.dismiss();
                    dealLoginOrRegisterResult(1, context, result, listener);
                }
            });
        }
    }
}
