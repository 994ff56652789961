/*
 * Base for the account-center pages hosted in AccountActivity. Each constructor links the view to
 * that Activity when the context is one, so otherwise accountActivity stays null and must be set
 * with setActivity before reloadUser or any subclass code that uses it. Subclasses inflate a
 * layout and look up views and strings by resource name, then use request to run an account-center
 * call off the main thread; the reply comes back on the UI thread and reaches OnSuccess only when
 * its code is 0. reloadUser ties the refresh path together: once the Activity has reloaded the
 * user, refreshView redraws the page.
 */
package cn.ks.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.download.ThreadManager;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;

import java.util.concurrent.Callable;

import ks.sdk.common.utils.misc.UIUtil;

import org.json.JSONObject;

/**
 * 个人中心各页面的基类。在 AccountActivity 里创建时自动取得该 Activity。
 */
public abstract class BaseAccountView extends FrameLayout {
    protected AccountActivity accountActivity;
    /**
     * Shown by request and dismissed on the UI thread once the reply arrives.
     */
    protected Dialog loadDialog;

    public BaseAccountView(Context context) {
        super(context);
        attach(context);
    }

    public BaseAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attach(context);
    }

    public BaseAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attach(context);
    }

    private void attach(Context context) {
        if (context instanceof AccountActivity) {
            setActivity((AccountActivity) context);
        }
    }

    public void setActivity(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    /**
     * 账号信息变化后刷新页面
     */
    public void refreshView() {
    }

    /**
     * 邮箱绑定或解绑成功：提示后重新取账号信息并刷新
     */
    void showBindEmailDialogOk(String msg) {
        final BaseHintDialog dialog = new BaseHintDialog(getContext());
        dialog.setTitle(str("ks_Notice"));
        dialog.setContent(msg == null ? str("ks_OperationSuccess") : msg);
        dialog.setAction(str("ks_base_Confirm"));
        dialog.setActionClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Runs right after show, so the account data is reloaded and the page redrawn behind the
        // hint without waiting for the confirm click.
        reloadUser();
    }

    protected void reloadUser() {
        accountActivity.loadUser(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    protected String str(String name, Object... formatArgs) {
        // Looks up a string by resource name and formats it with formatArgs; for example,
        // RechargeLimitView passes the limit as the single argument of ks_CurrentLimit.
        return getContext().getString(ResUtils.getInstance().getStringResByName(name), formatArgs);
    }

    protected View find(String idName) {
        return findViewById(ResIdManger.getResId(getContext(), "id", idName));
    }

    protected void inflate(String layoutName) {
        // Attaches the inflated layout to this view as parent, so find can locate its children
        // afterwards.
        inflate(getContext(), ResIdManger.getResId(getContext(), "layout", layoutName), this);
    }

    protected interface OnSuccess {
        /**
         * May throw; request catches any exception from here and shows the network-error toast
         * instead.
         */
        void onSuccess(JSONObject result) throws Exception;
    }

    /**
     * 在工作线程调用账号中心接口（ApiClientAccount），结果回到主线程：code 0 交给 onSuccess，否则提示服务器的 msg
     */
    protected void request(final Callable<String> call, final OnSuccess onSuccess) {
        loadDialog = DialogHelper.showProgress(getContext(), "", false);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    // A thrown exception leaves response null, which cannot be parsed below and so
                    // ends in the same network-error toast as an empty reply.
                    response = call.call();
                } catch (Exception ignored) {
                    // 与无返回同样处理
                }
                final String result = response;
                // Dismissing the dialog and touching views must happen on the main thread, so the
                // rest is posted there.
                UIUtil.runUI(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(result);
                            // getInt throws when code is missing, which also lands in the
                            // network-error branch; a non-zero code shows the server's msg, or an
                            // empty toast when msg is absent.
                            if (json.getInt("code") == 0) {
                                onSuccess.onSuccess(json);
                            } else {
                                ToastUitl.ToastMessage(getContext(), json.optString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUitl.ToastMessage(getContext(), str("ks_NetworkAbnormal"));
                        }
                    }
                });
            }
        });
    }
}
