/*
 * Adapts the AbsChannelSdk channel contract to the SdkCenterManger account SDK. initChannel sets
 * up the SDK and registers a receiver for the change-user broadcast, loginChannel hands the
 * account SDK's login fields to the framework for verification, and logoutChannel clears the
 * account state. Payment is split in two: payChannel stores the pending order and opens the charge
 * view, and the next onResume queries the server for that order and reports success or failure.
 * initChannel must run first because it stores the Activity the receiver uses, and onDestroy
 * removes the receiver. Role data is forwarded and saved together with the customer-service
 * channel id received earlier.
 */
package ks.sdk.channel.qx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import cn.ks.sdk.QianxiService;
import cn.ks.sdk.SdkCenterManger;
import cn.ks.sdk.api.ExitCallBack;
import cn.ks.sdk.api.InitCallBack;
import cn.ks.sdk.api.LoginCallBack;
import cn.ks.sdk.entry.QianxiPayInfo;
import cn.ks.sdk.entry.QianxiinitInfo;
import cn.ks.sdk.entry.RoleData;
import ks.sdk.common.abs.AbsChannelSdk;
import ks.sdk.common.abs.CommonParams;
import ks.sdk.common.abs.innercallbacks.IDialogListener;
import ks.sdk.common.abs.innercallbacks.IinitListener;
import ks.sdk.common.abs.innercallbacks.IloginStateListener;
import ks.sdk.common.abs.innercallbacks.IpayListener;
import ks.sdk.common.abs.innercallbacks.IverifyListener;
import ks.sdk.common.api_new.ApiCallBack;
import ks.sdk.common.api_new.ApiManager;
import ks.sdk.common.api_new.request.OrderParams;
import ks.sdk.common.api_new.response.LoginResponse;
import ks.sdk.common.bean.OrderStatus;
import ks.sdk.common.components.KSMode;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.UIUtil;
import ks.sdk.shell.proxy.NafCommonSdk;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

/**
 * 千禧渠道：把 AbsChannelSdk 的渠道接口接到账号SDK（cn.ks.sdk.SdkCenterManger）。
 * 由清单 meta-data ks_userimp 指定、ModuleFactory 反射创建，构造时不做任何事。
 */
public class Qx extends AbsChannelSdk {
    /**
     * This is the only action in the receiver's filter. On API 33+ it is registered as not
     * exported, so broadcasts from other apps do not reach it.
     */
    private static final String ACTION_CHANGE_USER = "cn.qianxi.change.user";

    /**
     * Kept from the last loginChannel call so logoutChannel can report the logout; while it is
     * still null, a logout notifies nobody.
     */
    private IloginStateListener loginStateListener;
    /**
     * Set through getCustomerServiceChannelId and passed to the account SDK with every role data
     * submission; it stays null if never set.
     */
    private String customerServiceChannelId;
    /**
     * The order waiting for its result. payChannel sets it and onResume clears it, so each order
     * is queried once; a second payChannel before a resume overwrites the first order.
     */
    private NafPayParams pendingPayParams;
    private IpayListener pendingPayListener;
    /**
     * The Activity from initChannel, used by the change-user receiver when it logs out.
     */
    private Activity activity;

    /**
     * 个人中心“切换账号”发出的广播：注销，由游戏重新登录
     */
    private final BroadcastReceiver changeUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs out with the relogin flag set to true.
            NafCommonSdk.getInstance().nafLogout(activity, true);
        }
    };

    public Qx() {
    }

    @Override
    public String getChannelName() {
        return "qianxi";
    }

    @Override
    public String getChannelVersion() {
        return "1.0.1";
    }

    @Override
    public int getChannelId() {
        return 1;
    }

    @Override
    public void initChannel(final Activity activity, final IinitListener listener) {
        this.activity = activity;
        SdkCenterManger sdk = SdkCenterManger.getInstance();
        // Debug mode follows the common params, while the release mode is fixed to online.
        sdk.setDebuggable(CommonParams.getInstance().getKs_debugMode());
        sdk.setRelease(KSMode.ON_LINE);
        // The last argument is true when UIUtil reports that the activity is not vertical.
        QianxiinitInfo info = new QianxiinitInfo(CommonParams.getInstance().getNafPackageId(),
                CommonParams.getInstance().getNafGameId(), !UIUtil.isOritationVertical(activity));
        sdk.init(activity, info, new InitCallBack() {
            @Override
            public void callback(final int code, final String desc) {
                // The result is posted to the UI thread before it reaches the listener. Code 0
                // means success; any other code fails with the SDK's description.
                UIUtil.runUI(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            listener.initSuc(null);
                        } else {
                            listener.initFailed(desc);
                        }
                    }
                });
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_CHANGE_USER);
        // The RECEIVER_NOT_EXPORTED flag exists from API 33; older versions use the two-argument
        // register call.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(changeUserReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(changeUserReceiver, filter);
        }
    }

    @Override
    protected void loginChannel(final Activity activity, final IloginStateListener listener) {
        // Stored before the login view opens so a later logout can notify the same listener.
        loginStateListener = listener;
        SdkCenterManger.getInstance().showloginView(activity, new LoginCallBack() {
            @Override
            public void callback(int code, String userName, String uid, String timestamp, String sign, String msg) {
                // Any nonzero code is a failure and passes the SDK message on, with no
                // verification attempted.
                if (code != 0) {
                    listener.onLoginFailed(msg);
                    return;
                }
                // The account SDK's login fields are handed to the framework under these keys; the
                // verify listener below runs only after verification passes.
                Map<String, String> result = new HashMap<String, String>();
                result.put("uid", uid);
                result.put("user_name", userName);
                result.put("timestamp", timestamp);
                result.put("sign", sign);
                listener.onLoginSuc(result, new IverifyListener() {
                    @Override
                    public Map<String, String> onVerifySuccess(LoginResponse loginInfo) {
                        // 服务器校验通过、账号SDK也已标记登录后显示悬浮球
                        SdkCenterManger.getInstance().controlFlowView(activity, true);
                        return null;
                    }
                });
            }
        });
    }

    @Override
    protected void logoutChannel(Activity activity, boolean isRelogin) {
        SdkCenterManger sdk = SdkCenterManger.getInstance();
        // The floating view is hidden and stored user data is cleared before DoRelease. Only then
        // does the login listener, if any, learn of the logout, with the relogin flag passed
        // through.
        sdk.controlFlowView(activity, false);
        sdk.clearUserData(activity);
        sdk.DoRelease(activity);
        if (loginStateListener != null) {
            loginStateListener.onLogout(isRelogin);
        }
    }

    /**
     * 充值插件不回传结果：回到游戏（onResume）时向服务器查询订单状态，再回调支付结果
     */
    @Override
    protected void payChannel(Activity activity, NafPayParams params, IpayListener payListener) {
        QianxiPayInfo info = new QianxiPayInfo();
        // The framework order id travels as callback info; onResume later queries the order status
        // by the same id.
        info.setCallbackInfo(params.getNafOrder().getOrder_id());
        info.setSign(params.getNafOrder().getOrder_sign());
        info.setAmount(params.getTotalPrice());
        info.setRoleId(params.getRoleId());
        info.setRoleName(params.getRoleName());
        info.setServerId(String.valueOf(params.getServerId()));
        info.setServerName(params.getServerName());
        info.setCallbackURL(params.getCallBackUrl());
        // Timestamp in whole seconds: milliseconds are divided by 1000 with truncation, so 5999 ms
        // gives 5.
        info.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        // Stored before the charge view opens, because returning from that view triggers onResume,
        // which reads these fields.
        pendingPayParams = params;
        pendingPayListener = payListener;
        SdkCenterManger.getInstance().showChargeView(activity, info);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // With no pending order, this resume is not a return from payment.
        if (pendingPayListener == null) {
            return;
        }
        final IpayListener payListener = pendingPayListener;
        OrderParams query = new OrderParams();
        query.setUser_id(getUser_id());
        query.setCallback_info(pendingPayParams.getNafOrder().getOrder_id());
        query.setAmount(String.valueOf(pendingPayParams.getTotalPrice()));
        // Both pending fields are cleared before the asynchronous query, so another resume while
        // the query runs does not query the same order again. The listener was copied to a final
        // local first so the callback can still use it.
        pendingPayListener = null;
        pendingPayParams = null;
        ApiManager.queryOrderStatus(this, query, new ApiCallBack<OrderStatus>() {
            @Override
            public void onFinish(OrderStatus status) {
                FLogger.i(TAG, "订单状态：" + status);
                // The order counts as paid only when a status arrived, its code is 0 and stauts is
                // true. A null status or the envelope's default code of -1 counts as failure.
                if (status != null && status.getCode() == 0 && status.isStauts()) {
                    payListener.onPaySuc("支付成功");
                } else {
                    payListener.onPayFail("支付失败");
                }
            }
        });
    }

    @Override
    protected boolean exitChannel(Activity activity, final IDialogListener exitListener) {
        SdkCenterManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(String msg, int code) {
                // Code 0 confirms the exit and code 2 cancels it; any other code calls neither
                // listener method.
                if (code == 0) {
                    exitListener.clickConfirm();
                } else if (code == 2) {
                    exitListener.clickCancel();
                }
            }
        });
        return true;
    }

    @Override
    protected void submitChannelData(Activity activity, NafUserExtraData params) {
        SdkCenterManger sdk = SdkCenterManger.getInstance();
        // The server id is turned into its decimal text with String.valueOf.
        RoleData roleData = new RoleData(String.valueOf(params.getServerId()), params.getServerName(),
                params.getRoleId(), params.getRoleName(), params.getRoleLevel());
        // Only the create-role and enter-game types are reported as events, but data of every
        // type, including other types, is still saved below.
        if (params.getDataType() == NafUserExtraData.TYPE_CREATE_ROLE) {
            sdk.sendExtendDataRoleCreate(activity, roleData);
        } else if (params.getDataType() == NafUserExtraData.TYPE_ENTER_GAME) {
            sdk.submitExtendDataRoleLogin(activity, roleData);
        }
        sdk.saveUserdata(activity, getUser_id(), customerServiceChannelId, roleData);
        // Community data needs the session's user name and sign, so it is saved only when the
        // account SDK holds a session.
        if (QianxiService.mSession != null) {
            sdk.saveUserdataForCommunity(activity, QianxiService.mSession.userName, customerServiceChannelId,
                    sdk.getUid(), QianxiService.mSession.sign);
        }
    }

    @Override
    public void getCustomerServiceChannelId(String customerServiceChannelId) {
        this.customerServiceChannelId = customerServiceChannelId;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Unregistering throws IllegalArgumentException when the receiver was never registered,
        // for example if initChannel did not run, or was already removed. The exception is logged
        // instead of crashing.
        try {
            activity.unregisterReceiver(changeUserReceiver);
        } catch (IllegalArgumentException e) {
            FLogger.e(TAG, "change-user receiver was not registered");
        }
    }

    /**
     * The remaining lifecycle hooks need no channel work and are left empty.
     */
    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfiguration) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
