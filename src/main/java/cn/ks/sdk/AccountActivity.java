/*
 * Runs the personal-center screen. onCreate builds the frame, then loadUser fetches account data
 * on a worker thread. On success, showPage adds the home AccountPageView and may jump straight to
 * the sub-page named by open_view. Sub-pages go through pushView2Stack, which saves the view being
 * shown on viewStack. onBackPressed pops one level at a time and restores the home title and
 * bottom bar once the stack is empty. The fetched account sits in the static user field, where
 * other code can read it.
 */
package cn.ks.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.download.ThreadManager;
import cn.ks.sdk.entry.User;
import cn.ks.sdk.ui.BindEmailView;
import cn.ks.sdk.ui.accountview.AccountPageView;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.GetResouesId;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;

import java.util.Stack;

import org.json.JSONObject;

/**
 * 个人中心：先从服务器取账号信息（user），再显示首页 AccountPageView；子页面压栈显示，返回键出栈。
 * extras: page_index（3 个人中心）、open_view（1 实名认证、2 充值额度）、extend（实名来源，"2" 为登录时）
 */
public class AccountActivity extends Activity {
    /**
     * Replaced on every successful loadUser; being static, it is shared by all instances and
     * outlives this activity.
     */
    public static User user;

    private FrameLayout container;
    private TextView titleView;
    private View bottom;
    private AccountPageView accountPageView;
    /**
     * Holds the views hidden by pushView2Stack; an empty stack means the home page is showing.
     */
    private final Stack<View> viewStack = new Stack<View>();

    public static void startAccountActivity(Activity context, int pageIndex) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("page_index", pageIndex);
        context.startActivity(intent);
    }

    /**
     * 以 requestCode 0 打开，实名认证成功时返回非空 Intent
     */
    public static void startAccountActivity(Activity context, int pageIndex, int openView, String extend) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("page_index", pageIndex);
        intent.putExtra("open_view", openView);
        intent.putExtra("extend", extend);
        // Launched for a result, so the caller's onActivityResult sees requestCode 0.
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(this, ResIdManger.getResId(this, "layout", "qianxi_account_activity"), null);
        setContentView(root);
        container = (FrameLayout) GetResouesId.getView(root, this, "qianxi_account_container", "id");
        titleView = (TextView) GetResouesId.getView(root, this, "qianxi_account_title", "id");
        bottom = GetResouesId.getView(root, this, "qianxi_account_bottom", "id");
        GetResouesId.getView(root, this, "qianxi_account_back", "id").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        GetResouesId.getView(root, this, "qianxi_account_close", "id").setOnClickListener(close);
        bottom.setOnClickListener(close);
        // titleView must already be found above, because the overridden setTitle writes to it.
        setTitle(getString(ResUtils.getInstance().getStringResByName("ks_PersonalCenter")));
        loadUser(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
    }

    /**
     * 从服务器重新取账号信息，成功后在主线程执行 onLoaded；失败时提示并关闭
     */
    public void loadUser(final Runnable onLoaded) {
        // A non-cancelable progress dialog, dismissed on the UI thread before the response is
        // handled.
        final Dialog dialog = DialogHelper.showProgress(this, "", false);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, so it runs on the ThreadManager worker; a
                // result that cannot be parsed ends in the network-error toast.
                final String result = ApiClientAccount.getInstance(AccountActivity.this).getUserInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(result);
                            // Only code 0 counts as success; onLoaded runs after user is set, so
                            // it can read the new data.
                            if (json.getInt("code") == 0) {
                                user = User.parseJson(json.getJSONObject("data").toString());
                                onLoaded.run();
                                return;
                            }
                            ToastUitl.ToastMessage(AccountActivity.this, json.optString("msg"));
                        } catch (Exception e) {
                            ToastUitl.ToastMessage(AccountActivity.this,
                                    getString(ResUtils.getInstance().getStringResByName("ks_NetworkAbnormal")));
                        }
                        // Reached on any non-zero code or parse error: the message is shown, then
                        // the screen closes.
                        finish();
                    }
                });
            }
        });
    }

    private void showPage() {
        accountPageView = new AccountPageView(this);
        container.addView(accountPageView);
        // 0 (the default when absent) or any other value stays on the home page; 1 opens real-name
        // with the extend source, 2 opens the recharge-limit page.
        int openView = getIntent().getIntExtra("open_view", 0);
        if (openView == 1) {
            accountPageView.gotoRealNameView(getIntent().getStringExtra("extend"));
        } else if (openView == 2) {
            accountPageView.gotoRechargeLimitView();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the in-layout title bar in step with the activity title.
        titleView.setText(title);
    }

    /**
     * 账号信息变化后刷新首页
     */
    public void refreshPage() {
        // Needs showPage to have run; before the first successful load accountPageView is null.
        accountPageView.refreshView();
    }

    /**
     * 绑定 / 解绑邮箱页（从“补充资料”进入）
     */
    public void showBindEmailView() {
        // Cached on accountPageView, so reopening reuses the same BindEmailView and its state.
        if (accountPageView.bindEmailView == null) {
            accountPageView.bindEmailView = new BindEmailView(this);
        }
        setTitle(getString(ResUtils.getInstance().getStringResByName("ks_BindE_Mail")));
        pushView2Stack(accountPageView.bindEmailView);
    }

    public void hideBottom() {
        bottom.setVisibility(View.GONE);
    }

    public void pushView2Stack(View view) {
        // Saves the view at child 0 so onBackPressed can restore it; only that child is saved, and
        // removeAllViews drops any others.
        viewStack.push(container.getChildAt(0));
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * 子页面中返回上一页，首页中关闭个人中心
     */
    @Override
    public void onBackPressed() {
        if (viewStack.isEmpty()) {
            finish();
            return;
        }
        container.removeAllViews();
        container.addView(viewStack.pop());
        // Back on the home page, so the bottom bar, the home title and the isSubView flag are
        // restored.
        if (viewStack.isEmpty()) {
            bottom.setVisibility(View.VISIBLE);
            setTitle(getString(ResUtils.getInstance().getStringResByName("ks_PersonalCenter")));
            accountPageView.isSubView = false;
        }
    }
}
