/*
 * Builds the plain phone registration screen from the "qianxi_register_phone" layout and tags its
 * four clickable views for one shared listener. waitCode validates the phone number and requests
 * an SMS code with type 2. phoneRegister validates the phone number and code, then calls register.
 * Both show a progress dialog that the ApiClient callback dismisses before handing the result to
 * an inherited helper.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;

/**
 * 手机注册界面
 */
public class PhoneRegisterView extends BaseStackView{

    /**
     * Phone registration screen. The phone login, help and get code tags match the same actions
     * on the other phone screens. The register button has its own tag, apart from phone login and
     * real-name registration.
     */
    private EditText phoneNumber;
    private EditText code;
    private TextView getCode;
    /**
     * Kept for phoneRegister, which passes it to dealLoginOrRegisterResult once the register call
     * returns.
     */
    private View.OnClickListener listener;

    public PhoneRegisterView(Activity context, View.OnClickListener listener) {
        super(context, "qianxi_register_phone");
        this.listener = listener;
        initView(context, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_phone_number"));
        code = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_phone_code"));
        TextView phoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_phone_login"));
        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_phone_help"));
        getCode = contentView.findViewById(ResIdManger.getResId(context,"id","qianxi_register_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(ResIdManger.getResId(context,"id","qianxi_register_phone_register"));
        phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
        phoneLogin.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);
    }

    /**
     * If phoneValidation rejects the number, nothing else happens. Otherwise the code request is
     * sent and the getCode view is handed to dealSendCode with the result.
     */
    public void waitCode(Activity context) {
        if (phoneValidation(context,phoneNumber.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context,"",false);
            ApiClient.getInstance(context).sendCode(2, phoneNumber.getText().toString(),new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context,result,getCode);
                }
            });
        }
    }

    /**
     * Both the phone number and the code must pass phoneAndCodeValidation before any dialog or
     * request is made.
     */
    public void phoneRegister(Activity context) {
        //手机号和验证码格式校验
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountRegistering")),false);
            // sign and timeout are inherited from BaseStackView and are passed between the code
            // and the callback, in the same position as in the login call.
            ApiClient.getInstance(context).register(phoneNumber.getText().toString(),code.getText().toString(),sign,timeout,new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    // 3 identifies plain phone registration to the shared handler.
                    dealLoginOrRegisterResult(3,context,result,listener);
                }
            });
        }
    }
}
