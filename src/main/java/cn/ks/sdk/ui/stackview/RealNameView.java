/*
 * Builds the real-name verification screen from the "qianxi_real_name_add" layout; its one submit
 * button carries OPERATE_REAL_NAME_ADD for the shared listener. addRealName works only when
 * QianxiService.mSession is set. It validates the name and ID number, then sends them with
 * realNameType and the session id to ApiClient.addRealName. The callback decrypts and parses the
 * reply and updates the session on success. On success it reports through notifyLoginSuccess;
 * otherwise it shows a failure toast.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名制认证界面
 */
public class RealNameView extends BaseStackView{

    /**
     * Real-name verification screen for a logged-in session. Its submit button carries
     * OPERATE_REAL_NAME_ADD.
     */
    private EditText realName;
    private EditText idNumber;
    /**
     * Public and never assigned in this class, so it stays 0 unless other code sets it before
     * addRealName runs. It is sent as the first argument of the addRealName request.
     */
    public int realNameType;
    private View.OnClickListener listener;

    public RealNameView(Activity context, View.OnClickListener listener) {
        super(context, "qianxi_real_name_add");
        this.listener=listener;
        initView(context, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        realName = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_real_name_add_name"));
        idNumber = contentView.findViewById(ResIdManger.getResId(context, "id","qianxi_real_name_add_id_number"));
        Button addRealName = contentView.findViewById(ResIdManger.getResId(context,"id","qianxi_real_name_add_commit"));
        addRealName.setTag(LoginActivity.OPERATE_REAL_NAME_ADD);
        addRealName.setOnClickListener(listener);
    }

    /**
     * With no session it returns silently: no toast, no dialog, no request.
     */
    public void addRealName(Activity context) {
        // 校验登陆标志
        if (QianxiService.mSession == null)
            return;
        //真实姓名和身份证号格式校验
        if (realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(context, "实名验证中", false);
            ApiClient.getInstance(context).addRealName(
                    realNameType,
                    QianxiService.mSession.sessionId,
                    realName.getText().toString(),
                    idNumber.getText().toString(),
                    new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            // dismiss runs first in the try so the dialog closes even when
                            // decryption output fails to parse. A missing "real_name_status" makes
                            // getString throw, which falls through to the failure toast.
                            try {
                                dialog.dismiss();
                                result = decryptResponseResult(result);
                                JSONObject obj = new JSONObject(result);
                                String realNameStatus = obj.getString("real_name_status");
                                Logger.d("real name status: " + realNameStatus);
                                // 认证成功
                                if ("1".equals(realNameStatus)) {
                                    QianxiService.mSession.realNameStatus = 1;
                                    if (obj.has("age")) {
                                        QianxiService.mSession.age = obj.getInt("age");
                                    }
                                    ToastUitl.ToastMessage(context, "实名验证成功");
                                    notifyLoginSuccess(context,listener);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached when the status is not "1" or parsing threw. result holds
                            // the decrypted text if decryption finished, otherwise the raw reply.
                            // For example, {"real_name_status":"0","msg":"X"} gives the toast
                            // "实名验证失败, X". A reply without "msg" leaves msg empty, so the toast
                            // shows only the failure text.
                            String msg = "";
                            try {
                                JSONObject obj = new JSONObject(result);
                                String errMsg = obj.getString("msg");
                                msg = ", " + errMsg;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ToastUitl.ToastMessage(context, "实名验证失败" + msg);
                        }
                    });
        }
    }
}
