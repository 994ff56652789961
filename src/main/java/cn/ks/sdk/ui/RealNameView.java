/*
 * Real-name verification page. When the shared session already has realNameStatus 1, the fields
 * are disabled and submit hidden. Otherwise commit checks the name and ID format, then calls
 * addRealName through ApiClient under a progress dialog, passing extend as pos and the session's
 * sessionId. A decrypted reply with real_name_status "1" updates the session and sets RESULT_OK;
 * any other outcome shows a failure toast with the server's msg when there is one.
 */
package cn.ks.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.Utils;

import org.json.JSONObject;

/**
 * 个人中心的实名认证。extend 为实名来源（"2" 登录时，null 个人中心/充值），作为 pos 上报；
 * 登录流程打开时（extend 不为空）认证成功后带结果关闭个人中心。
 */
public class RealNameView extends BaseAccountView {
    private final String extend;
    private final EditText realName;
    private final EditText idNumber;

    public RealNameView(Context context, AccountActivity accountActivity, String extend) {
        super(context);
        this.extend = extend;
        inflate("qianxi_account_real_name");
        realName = (EditText) find("qianxi_account_real_name_name");
        idNumber = (EditText) find("qianxi_account_real_name_id_number");
        View submit = find("qianxi_account_real_name_commit");
        // A null session skips this block, so the form stays editable.
        if (QianxiService.mSession != null && QianxiService.mSession.realNameStatus == 1) {
            ((TextView) find("qianxi_account_real_name_hint")).setText(str("ks_RealNameDone"));
            realName.setEnabled(false);
            idNumber.setEnabled(false);
            submit.setVisibility(GONE);
        }
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String name = realName.getText().toString();
        String id = idNumber.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUitl.ToastMessage(getContext(), str("ks_NameCannotBeEmpty"));
            return;
        } else if (!Utils.idNumberValidation(id)) {
            // Within a failed ID check, an empty field gets its own message instead of the format
            // one.
            ToastUitl.ToastMessage(getContext(), str(TextUtils.isEmpty(id) ? "ks_IDNumberCannotBeEmpty" : "ks_IDNumberFormatWrong"));
            return;
        }
        final Dialog dialog = DialogHelper.showProgress(getContext(), "实名验证中", false);
        // extend must be null or an integer string: "2" gives pos 2 and null gives 0, while a
        // non-numeric value throws here.
        int pos = extend == null ? 0 : Integer.parseInt(extend);
        ApiClient.getInstance(getContext()).addRealName(pos, QianxiService.mSession.sessionId, name, id, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(ApiClient.getInstance(getContext()).decryptResponseResult(result));
                    // getString turns a numeric 1 into "1" as well, so either JSON form counts as
                    // verified.
                    if ("1".equals(obj.getString("real_name_status"))) {
                        QianxiService.mSession.realNameStatus = 1;
                        // Keeps the previous age when the reply carries none.
                        QianxiService.mSession.age = obj.optInt("age", QianxiService.mSession.age);
                        ToastUitl.ToastMessage(getContext(), "实名验证成功");
                        accountActivity.setResult(Activity.RESULT_OK, new Intent());
                        // finish closes the whole Activity and hands RESULT_OK back to whoever
                        // started it; onBackPressed only leaves this page.
                        if (extend != null) {
                            accountActivity.finish();
                        } else {
                            accountActivity.onBackPressed();
                        }
                        // Returning here skips the failure toast below.
                        return;
                    }
                } catch (Exception e) {
                    // 没有 data：失败原因在外层 msg
                }
                // Reached for any status other than "1" or any parse error; msg is read from the
                // raw, undecrypted reply, so msg "x" appends ", x" to the failure text.
                String msg = "";
                try {
                    msg = ", " + new JSONObject(result).getString("msg");
                } catch (Exception e) {
                    // 无返回
                }
                ToastUitl.ToastMessage(getContext(), "实名验证失败" + msg);
            }
        });
    }
}
