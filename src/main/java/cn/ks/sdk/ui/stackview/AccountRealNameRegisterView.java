/*
 * Runs the real-name account register screen from the "qianxi_register_real_name_account" layout.
 * It pre-fills a generated username, and a generated password when the init config asks for one.
 * Its controls are tagged with LoginActivity operation constants and share one click listener.
 * realNameRegister checks the account fields, then the real name and ID number. Only when both
 * checks pass does it send all four values through ApiClient.registerRealName, behind a progress
 * dialog, and hand the result back under flow code 4.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class AccountRealNameRegisterView extends BaseStackView {

    private EditText userName;
    private EditText password;
    private EditText realName;
    private EditText idNumber;
    private View.OnClickListener listener;


    public AccountRealNameRegisterView(Activity context, View.OnClickListener listener) {
        super(context,"qianxi_register_real_name_account");
        // Kept so the register result can be passed back through the same listener that handles
        // the clicks.
        this.listener = listener;
        initView(context, listener);
    }

    /**
     * account:qianxi_register_real_account_name_username
     * password:qianxi_register_real_name_account_password
     * confirm register:qianxi_register_real_name_account_register
     */
    private void initView(final Activity context, View.OnClickListener listener) {
        userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_account_name_username"));
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_account_password"));
        realName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name"));
        idNumber = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_id_number"));
        // A username is always generated and filled in; the user may overwrite it.
        String autoUserName = Utils.getRandomUserNameOrPassword();
        userName.setText(autoUserName);
        // A password is filled in only when regAutoPwdCfg is 1; otherwise, or with a null
        // initResult, the field keeps the layout's text.
        if (QianxiService.initResult != null && QianxiService.initResult.getRegAutoPwdCfg() == 1) {
            String autoPassword = Utils.getRandomUserNameOrPassword();
            password.setText(autoPassword);
        }
        // The phone real-name register control is shown and wired only when phoneLoginCfg is 1.
        if (QianxiService.initResult != null && QianxiService.initResult.getPhoneLoginCfg() == 1) {
            // The same ID is cast to a TextView in portrait and to a Button in other orientations,
            // so the layout variants must match those types.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                TextView phoneRealNameRegister = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            } else {
                Button phoneRealNameRegister = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            }
        }

        TextView help = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_help"));
        Button registerBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_account_register"));
        Button loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_register_real_name_account_login"));

        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);

        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REAL_NAME_REGISTER);
        registerBtn.setOnClickListener(listener);

        loginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        loginBtn.setOnClickListener(listener);

    }

    public void realNameRegister(final Activity context) {
        // The account checks run first, with flow code 4. The real-name checks run only if the
        // account checks pass, so only one failure is reported at a time.
        if (userNameAndPasswordValidation(4, context, userName.getText().toString(), password.getText().toString())) {
            if (realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())) {
                final Dialog dialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountRegistering")), false);
                ApiClient.getInstance(context).registerRealName(userName.getText().toString(), password.getText().toString(), realName.getText().toString(), idNumber.getText().toString(), new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        dialog.dismiss();
                        // The result is handled under the same code 4 used for validation.
                        dealLoginOrRegisterResult(4, context, result, listener);
                    }
                });
            }
        }
    }
}
