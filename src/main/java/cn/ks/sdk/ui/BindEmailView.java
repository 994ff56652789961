/*
 * Shows an account page section that binds an email address or unbinds the current one.
 * refreshView picks the mode from AccountActivity.user. With no user or an empty email it shows an
 * editable field and a bind button; otherwise it shows StrUtil's display form of the address in a
 * disabled field and an unbind button. A click starts the BindEmail AsyncTask with flag 1 or 2.
 * isBindEmailSending ignores further clicks until the task's onPostExecute or a failed validation
 * resets it.
 */
package cn.ks.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailView extends BaseAccountView implements View.OnClickListener {

    private EditText etEmail;
    private TextView hintView;
    private Button bindView;
    /**
     * True when an email is already bound, so a click unbinds; false when a click binds the
     * entered address.
     */
    private boolean isBindEmail;// 是否解绑
    private String email;
    /**
     * 1 means bind and 2 means unbind; the value is passed to BindEmail as its only parameter.
     */
    private int flag = 0;
    private Context mContext;

    public BindEmailView(Context context) {
        super(context);
        init(context);
    }

    public BindEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BindEmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // mContext comes from getContext(), not the parameter, and is what ApiClientAccount
        // receives in the background thread.
        mContext = getContext();
        // The layout is inflated with this view as its parent, so its contents become this view's
        // children.
        LayoutInflater.from(getContext()).inflate(
                getResources().getIdentifier("qianxi_bound_mail", "layout",
                        getContext().getPackageName()), this);
        bindView = (Button) findViewById(getResources().getIdentifier(
                "qianxi_btn_bind_email", "id", getContext().getPackageName()));
        hintView = (TextView) findViewById(getResources().getIdentifier(
                "qianxi_hint", "id", getContext().getPackageName()));
        etEmail = (EditText) findViewById(getResources().getIdentifier(
                "qianxi_et_email", "id", getContext().getPackageName()));
        bindView.setOnClickListener(this);
        refreshView();
    }

    public void refreshView() {
        // A missing user is treated the same as a missing email and shows the bind form.
        if (AccountActivity.user != null) {
            if (TextUtils.isEmpty(AccountActivity.user.getEmail())) {
                refreshBindView(true);
            } else {
                refreshBindView(false);
            }
        } else {
            refreshBindView(true);
        }
    }

    private void refreshBindView(boolean isBind) {
        if (isBind)
            initBindView();
        else
            initUnBindView();
    }

    private void initBindView() {
        isBindEmail = false;
        // Both init methods reset the sending flag, so switching mode never leaves clicks blocked.
        isBindEmailSending = false;
        hintView.setText(this.getContext()
                .getResources()
                .getString(
                        ResUtils.getInstance().getStringResByName(
                                "ks_E_MailSafety")));
        etEmail.setText("");
        etEmail.setEnabled(true);
        bindView.setText(this
                .getContext()
                .getResources()
                .getString(
                        ResUtils.getInstance().getStringResByName(
                                "ks_BindE_Mail")));
    }

    private void initUnBindView() {
        isBindEmail = true;
        isBindEmailSending = false;
        hintView.setText(this
                .getContext()
                .getResources()
                .getString(
                        ResUtils.getInstance().getStringResByName(
                                "ks_AlreadyBindE_Mail")));
        // The field shows StrUtil.getDisplayEmail's form of the stored address, not the raw value.
        etEmail.setText("" + StrUtil.getDisplayEmail(accountActivity.user.getEmail()));
        // The field is disabled so an unbind always works from the stored address, not from edited
        // text.
        etEmail.setEnabled(false);
        bindView.setText(this
                .getContext()
                .getResources()
                .getString(
                        ResUtils.getInstance().getStringResByName(
                                "ks_UnbindE_Mail")));
    }

    @Override
    public void onClick(View v) {
        if (v == bindView) {
            // Repeat clicks are dropped while a request is running.
            if (isBindEmailSending)
                return;
            isBindEmailSending = true;
            if (isBindEmail) {
                // The address is read from the user record, because the field holds only its
                // display form.
                email = accountActivity.user.getEmail();

                flag = 2;
                new BindEmail().execute(flag);
            } else {
                email = etEmail.getText().toString();
                // If the address fails Utils.emailValidation, a format error toast is shown and
                // the flag is reset so the user can try again.
                if (Utils.emailValidation(email)) {
                    flag = 1;
                    new BindEmail().execute(flag);
                } else {
                    ToastUitl
                            .ToastMessage(
                                    getContext(),
                                    this.getContext()
                                            .getResources()
                                            .getString(
                                                    ResUtils.getInstance()
                                                            .getStringResByName(
                                                                    "ks_E_MailFormatWrong")));
                    isBindEmailSending = false;
                    return;

                }
            }
        }

    }

    /**
     * This flag is only set in onClick and onPostExecute, and both run on the UI thread.
     */
    boolean isBindEmailSending;

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground makes the network
     * call, and onPostExecute handles the result back on the UI thread.
     */
    class BindEmail extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDialog = DialogHelper.showProgress(getContext(), "", false);
            loadDialog.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            Log.w("naf_sdk", "E----------1");
            String response = null;
            // A flag other than 1 or 2 leaves response null, which onPostExecute reports as a
            // failed bind.
            if (params[0] == 1) {
                // 绑定邮箱
                response = ApiClientAccount.getInstance(mContext).bindMail(
                        email);
                Log.w("naf_sdk", "E----------2");
            } else if (params[0] == 2) {
                // 解绑邮箱
                response = ApiClientAccount.getInstance(mContext).unbindMail();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            isBindEmailSending = false;
            if (loadDialog != null)
                loadDialog.dismiss();
            // A null response shows the ks_BindFail toast for both bind and unbind.
            if (response == null) {
                ToastUitl
                        .ToastMessage(
                                getContext(),
                                BindEmailView.this
                                        .getContext()
                                        .getResources()
                                        .getString(
                                                ResUtils.getInstance()
                                                        .getStringResByName(
                                                                "ks_BindFail")));

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-zero code shows the server's msg, and the view stays in its current
                    // mode.
                    if (jsonObject.getInt("code") != 0) {
                        ToastUitl.ToastMessage(getContext(),
                                jsonObject.getString("msg"));

                    } else {
                        // On code 0, an empty msg opens the success dialog; any other msg is shown
                        // as a toast instead.
                        if (jsonObject.getString("msg").equals("")) {
                            showBindEmailDialogOk(null);
                        } else {
                            ToastUitl.ToastMessage(getContext(),
                                    jsonObject.getString("msg"));
                        }
                        // 隐藏输入框的键盘
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only on success, using this view's window token.
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed. The progress dialog and sending flag were
                    // already cleared at the top of onPostExecute.
                    e.printStackTrace();
                }
            }

        }
    }

}
