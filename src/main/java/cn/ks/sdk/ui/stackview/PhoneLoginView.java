/*
 * Builds the phone login screen from the "qianxi_login_phone" layout and wires its clickable views
 * to one shared listener, each tagged with a LoginActivity.OPERATE_* value so the listener can
 * tell them apart. The fields kept from initView are read later by the two public actions.
 * waitCode asks the server for an SMS code, and phoneLogin logs in with the phone number and that
 * code. Each action validates its input, shows a progress dialog, calls ApiClient, and in the
 * callback dismisses the dialog and hands the raw result to an inherited helper.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;

/**
 * 手机登录界面
 */
public class PhoneLoginView extends BaseStackView{
    private EditText phoneNumber;
    private EditText code;
    private TextView getCode;
    /**
     * Kept so that phoneLogin can pass the same listener on to dealLoginOrRegisterResult; initView
     * gets it as a parameter instead.
     */
    private View.OnClickListener listener;

    public PhoneLoginView(Activity context, View.OnClickListener listener) {
        super(context, "qianxi_login_phone");
        this.listener=listener;
        initView(context, listener);
    }

    private void initView(Context context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_number"));
        code = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_code"));
        TextView phoneRegister = contentView.findViewById(ResIdManger.getResId(context,"id","qianxi_login_phone_phone_register"));
        // The phone register link is shown only when an init result exists and getPhoneLoginCfg()
        // returns 1. In every other case its visibility is left as the layout sets it.
        if (QianxiService.initResult != null && QianxiService.initResult.getPhoneLoginCfg() == 1)
            phoneRegister.setVisibility(View.VISIBLE);
        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_help"));
        getCode = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_get_code"));
        Button phoneLoginBtn = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_game_login"));
        Button accountLoginBtn = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_login_phone_account_login"));
        //注册界面配置：0/1（默认0：手机号注册，1：实名手机号注册）
        if (QianxiService.initResult != null && QianxiService.initResult.getRegUiCfg() == 1)
            phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
        else
            phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        // The tag picks which register screen the listener opens. A missing init result counts
        // as the default, the plain phone register screen.
        phoneRegister.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneLoginBtn.setTag(LoginActivity.OPERATE_PHONE_LOGIN);
        phoneLoginBtn.setOnClickListener(listener);
        accountLoginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        accountLoginBtn.setOnClickListener(listener);
    }

    /**
     * Validates the typed phone number with phoneValidation; if it fails, no dialog is shown and
     * no request is sent. On success it calls sendCode with type 1, while both register screens
     * use 2. The getCode view goes to dealSendCode along with the result.
     */
    public void waitCode(Activity context) {
        //手机号格式校验
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context, "", false);
            ApiClient.getInstance(context).sendCode(1, phoneNumber.getText().toString(),new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    // Dismissing first means the dialog closes whatever the result holds, before
                    // dealSendCode runs.
                    dialog.dismiss();
                    dealSendCode(context,result,getCode);
                }
            });
        }
    }

    public void phoneLogin(Activity context) {
        //手机号和验证码格式校验
        if (phoneAndCodeValidation(context,phoneNumber.getText().toString(),code.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context,context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Logining")), false);
            // sign and timeout are not declared in this class, so they are inherited from
            // BaseStackView. The phone number and code are read from the fields again here rather
            // than reused from the validation call.
            ApiClient.getInstance(context).login(phoneNumber.getText().toString(), code.getText().toString(),sign,timeout,new ApiCallBack() {
                @Override
                public void onFinish(String result){
                    dialog.dismiss();
                    // 2 tells the shared handler that this result came from phone login. The other
                    // screens pass 3 for phone registration and 5 for real-name phone
                    // registration.
                    dealLoginOrRegisterResult(2,context,result,listener);
                }
            });
        }
    }
}
