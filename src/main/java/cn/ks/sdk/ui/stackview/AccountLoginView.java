/*
 * Runs the account-login screen of a stacked login UI. The layout comes from BaseStackView under
 * the name "qianxi_login_account". Each button is tagged with a LoginActivity operation constant
 * and wired to one shared click listener. The view fills the fields from the current session and
 * offers a drop-down of saved accounts read from a properties file on external storage.
 * accountLogin and visitorLogin call ApiClient behind a progress dialog. Their results go back to
 * dealLoginOrRegisterResult with a flow code: 0 for account login, 7 when a visitor account is
 * registered, 8 when an existing visitor account logs in.
 */
package cn.ks.sdk.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.adapter.SelectItemAdapter;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.entry.UserInfo;
import cn.ks.sdk.util.AllCapTransformationMethod;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;
import cn.ks.sdk.util.UserFileUtil;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.PhoneInfo;

import org.json.JSONObject;

public class AccountLoginView extends BaseStackView {

    private EditText userName;
    private EditText password;
    private ImageView pullImage;
    private RelativeLayout userNameLayout;
    private PopupWindow selectPopupWindow;
    private View.OnClickListener listener;
    /**
     * Whether the password is currently shown as plain text; it starts false, matching the masked
     * field.
     */
    boolean isOpen = false;

    public AccountLoginView(Activity context, View.OnClickListener listener) {
        super(context,"qianxi_login_account");
        Log.i("qxsdk", "AccountLoginView");
        // The same listener is kept for later, because the login results are passed back through
        // it.
        this.listener = listener;
        initView(context, listener);

    }

    /**
     * account:qianxi_login_account_username
     * password:qianxi_login_account_password
     */
    private void initView(final Activity context, View.OnClickListener listener) {
        Log.i("qxsdk", "initView");
        // The view IDs are resolved by resource name, so the layout must define every one of these
        // names.
        userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_username"));
        // Usernames are typed and shown through AllCapTransformationMethod.
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_password"));
        userNameLayout = (RelativeLayout) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_username_layout"));
        // Saved credentials are filled in only when a session exists and its visitorState is not
        // 1; otherwise the fields stay as the layout leaves them.
        if (QianxiService.mSession != null && QianxiService.mSession.visitorState != 1) {
            userName.setText(QianxiService.mSession.userName);
            password.setText(QianxiService.mSession.password);
        }
        TextView phoneLogin = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_phone_login"));
        TextView forgetPassword = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_forget_password"));
        Button loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_login"));
        Button fastRegister = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_fast_register"));
        ImageView pass_eye = (ImageView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_pass_eye"));
        operatePassEye(context, pass_eye);
        TextView help = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_help"));
        pullImage = (ImageView) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_select"));

        // One listener serves every control, and each control's tag is the only thing this view
        // sets to tell them apart.
        phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
        phoneLogin.setOnClickListener(listener);

        forgetPassword.setTag(LoginActivity.OPERATE_JUMP_FORGET_PASSWORD);
        forgetPassword.setOnClickListener(listener);

        loginBtn.setTag(LoginActivity.OPERATE_ACCOUNT_LOGIN);
        loginBtn.setOnClickListener(listener);

        // A regUiCfg of 1 sends the register button to the real-name flow. Any other value, or a
        // null initResult, selects the plain account register.
        if (QianxiService.initResult != null && QianxiService.initResult.getRegUiCfg() == 1) {
            fastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER);
        } else {
            fastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REGISTER);
        }
        fastRegister.setOnClickListener(listener);

        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);

        pullImage.setTag(LoginActivity.OPERATE_SELECT_ACCOUNT);
        pullImage.setOnClickListener(listener);

        // The visitor button is made visible and wired only in visitor mode; otherwise it keeps
        // the layout's own visibility and gets no listener.
        if (QianxiService.openVisitorMode) {
            Button visitorLoginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_account_tourist"));
            visitorLoginBtn.setTag(LoginActivity.OPERATE_VISITOR_LOGIN);
            visitorLoginBtn.setVisibility(View.VISIBLE);
            visitorLoginBtn.setOnClickListener(listener);
        }
        // Runs last, after userName, password and pullImage are assigned, because the popup's
        // listeners write to them.
        initPopuWindow(context);
    }

    private void operatePassEye(final Activity context, final ImageView pass_eye) {
        pass_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("qxsdk", "isOpen:" + isOpen);
                // Each tap toggles the mode. From masked, the password is shown as plain text with
                // the open-eye icon; the next tap masks it again with the closed-eye icon.
                if (isOpen) {
                    pass_eye.setImageResource(ResIdManger.getResId(context, "drawable", "qianxi_eye_close"));
                    isOpen = false;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    pass_eye.setImageResource(ResIdManger.getResId(context, "drawable", "qianxi_eye_open"));
                    isOpen = true;
                }
            }
        });
    }


    private void initPopuWindow(final Activity context) {
        // Saved accounts come from qianxi_user_info.properties in a folder named after the package
        // on external storage.
        String fileName = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName()
                + File.separator + "qianxi_user_info.properties";
        // The list is read once here; accounts saved later do not appear until the view is built
        // again.
        final ArrayList<UserInfo> users = UserFileUtil.getInstance(fileName).getUsers();
        View selectView = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "qianxi_login_select"), null);
        ListView listView = (ListView) selectView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_select_list_view"));
        SelectItemAdapter adapter = new SelectItemAdapter(context, users);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list handed to the adapter, so the row maps
                // straight to its UserInfo.
                UserInfo user = users.get(position);
                String userNameTxt = user.getUserName();
                String passwordTxt = user.getUserPassword();
                userName.setText(userNameTxt);
                password.setText(passwordTxt);
                // Choosing an account copies both its username and its password into the form,
                // then closes the drop-down.
                selectPopupWindow.dismiss();
            }
        });
        // The popup is created focusable (the last argument), so it takes input focus while shown.
        selectPopupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(ResIdManger.getResId(context, "drawable", "qianxi_login_select_bg")));
        // Any dismissal, whether from picking an account or from selectAccount, resets the arrow
        // to its down icon.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "qianxi_login_register_arrow_down"));
            }
        });

    }

    /**
     * Toggles the saved-account drop-down under the username row and flips the arrow icon to
     * match. It does nothing if the popup was never built.
     */
    public void selectAccount(Context context) {
        if (null != selectPopupWindow) {
            if (selectPopupWindow.isShowing()) {
                pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "qianxi_login_register_arrow_down"));
                selectPopupWindow.dismiss();
            } else {
                pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "qianxi_login_register_arrow_up"));
                selectPopupWindow.showAsDropDown(userNameLayout);
            }
        }
    }

    public void accountLogin(final Activity context) {
        // The flow code 0 is passed both to validation and to result handling, so both treat this
        // as account login.
        if (userNameAndPasswordValidation(0, context, userName.getText().toString(), password.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Logining")), false);
            // The fields are read again here, so the text validated above is the text sent. The
            // third argument is 0 here and 1 in the visitor calls.
            ApiClient.getInstance(context).login(userName.getText().toString(), password.getText().toString(), 0, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    // The dialog is closed before the result is handled, so it never outlives the
                    // request.
                    dealLoginOrRegisterResult(0, context, result, listener);
                }
            });
        }
    }


    public void visitorLogin(final Activity context) {
        final Dialog dialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Logining")), false);
        // The device IMEI is sent to ask whether this device already has a visitor account.
        ApiClient.getInstance(context).checkVisitorState(PhoneInfo.getInstance(context).IMEI, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                dialog.dismiss();
                try {
                    // The response is decrypted before JSON parsing. A bad response, or a missing
                    // "visitor" key, lands in the catch below.
                    JSONObject object = new JSONObject(decryptResponseResult(result));
                    int hasVisitorAccount = object.getInt("visitor");
                    // A "visitor" value of 0 registers a new account and 1 logs into the existing
                    // one; any other value ends here with the dialog already closed.
                    if (hasVisitorAccount == 0) {
                        // Builds the name from "vt" plus seven zero-padded digits: Math.random() =
                        // 0.0123 gives 123000, so "vt0123000". The password is six zero-padded
                        // digits from SecureRandom, so nextInt = 4271 gives "004271".
                        ApiClient.getInstance(context).register("vt" + String.format(Locale.getDefault(), "%07d", (int) (Math.random() * 10000000)), String.format(Locale.getDefault(), "%06d", new SecureRandom().nextInt(1000000)), 1, new ApiCallBack() {
                            @Override
                            public void onFinish(String result) {
                                dialog.dismiss();
                                dealLoginOrRegisterResult(7, context, result, listener);
                            }
                        });
                    } else if (hasVisitorAccount == 1) {
                        // Logs in with the credentials the server returned, under flow code 8.
                        ApiClient.getInstance(context).login(object.getString("user_name"), object.getString("passwd"), 1, new ApiCallBack() {
                            @Override
                            public void onFinish(String result) {
                                dialog.dismiss();
                                dealLoginOrRegisterResult(8, context, result, listener);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse and request-setup failures are only logged and shown as a toast; no
                    // result reaches dealLoginOrRegisterResult.
                    FLogger.e("qianxi_sdk", e.toString());
                    ToastUitl.ToastMessage(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_VisitorLoginFail")));
                }
            }
        });
    }
}
