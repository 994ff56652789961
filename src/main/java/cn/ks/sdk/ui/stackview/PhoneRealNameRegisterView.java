/*
 * Builds the real-name phone registration screen from the "qianxi_register_real_name_phone" layout
 * and tags its clickable views for one shared listener. waitCode requests an SMS code with type 2,
 * the same type plain phone registration uses. realNameRegister checks the phone number and code,
 * then the real name and ID number. It then shows a progress dialog, calls registerRealName, and
 * passes the result to the inherited dealLoginOrRegisterResult with flow code 5. The EditText
 * fields filled in by initView are the only source of input for both actions.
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
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;

/**
 * 手机实名注册界面
 */
public class PhoneRealNameRegisterView extends BaseStackView {
    /**
     * Real-name phone registration screen. Clicks go to the shared listener and are told apart by
     * their LoginActivity.OPERATE_* tag.
     */
    private EditText phoneNumber;
    private EditText code;
    private EditText realName;
    private EditText idNumber;
    private TextView getCode;
    /**
     * Stored for realNameRegister, which forwards it to dealLoginOrRegisterResult after the server
     * replies.
     */
    private View.OnClickListener listener;

    public PhoneRealNameRegisterView(Activity context, View.OnClickListener listener) {
        super(context, "qianxi_register_real_name_phone");
        this.listener=listener;
        initView(context, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_number"));
        code = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_code"));
        realName = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name"));
        idNumber = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_id_number"));
        //竖屏布局中登录入口为TextView，横屏布局中为Button
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView phoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        } else {
            Button phoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        }
        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_help"));
        getCode = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_register_real_name_phone_register"));
        // The help and get code tags are the same values the login and plain register screens use,
        // so the listener handles them the same way on every phone screen.
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REAL_NAME_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);
    }

    /**
     * The checks are nested, so the real name and ID number are validated only after the phone
     * number and code pass. If any check fails, the method returns without a dialog or a request.
     */
    public void realNameRegister(Activity context) {
        //手机号和验证码格式校验
        if (phoneAndCodeValidation(context,phoneNumber.getText().toString(),code.getText().toString())) {
            //真实姓名和身份证号格式校验
            if (realNameAndIdNumberValidation(context,realName.getText().toString(), idNumber.getText().toString())) {
                Dialog dialog = DialogHelper.showProgress(context,context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountRegistering")),false);
                // The arguments go in this order: phone, code, inherited sign and timeout, real
                // name, then ID number. Swapping the name or ID with the phone pair would send
                // them in the wrong slots.
                ApiClient.getInstance(context).registerRealName(
                        phoneNumber.getText().toString(),
                        code.getText().toString(),
                        sign,
                        timeout,
                        realName.getText().toString(),
                        idNumber.getText().toString(),
                        new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        dialog.dismiss();
                        // 5 marks this as a real-name registration result for the shared handler,
                        // apart from 2 (phone login) and 3 (plain phone registration).
                        dealLoginOrRegisterResult(5,context,result,listener);
                    }
                });
            }
        }
    }

    public void waitCode(Activity context) {
        //手机号格式校验
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Type 2 matches PhoneRegisterView.waitCode; the login screen uses 1.
            ApiClient.getInstance(context).sendCode(2, phoneNumber.getText().toString(),new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context,result,getCode);
                }
            });
        }
    }
}
