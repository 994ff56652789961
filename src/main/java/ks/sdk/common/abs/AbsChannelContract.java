/*
 * Declares the view, presenter and model roles of the channel flow, plus the two listener types
 * the model uses to report asynchronous results. Presenter methods take the Activity, the
 * ICommonInterface and request data such as NafPayParams or OrderParams. Model methods take
 * request parameter objects and answer through OnGetListener or OnGetListenerWithSpecial instead
 * of return values. View methods receive the resulting responses, failure messages and inner
 * callbacks such as IloginStateListener and IverifyListener. The names connectServer, initNaf and
 * loginVerify appear at more than one layer, each with that layer's own arguments.
 */
package ks.sdk.common.abs;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import ks.sdk.common.abs.innercallbacks.IinitListener;
import ks.sdk.common.abs.innercallbacks.IloginStateListener;
import ks.sdk.common.abs.innercallbacks.IverifyListener;
import ks.sdk.common.api_new.request.InitParams;
import ks.sdk.common.api_new.request.LoginParams;
import ks.sdk.common.api_new.request.OrderParams;
import ks.sdk.common.api_new.request.SubmitDataParams;
import ks.sdk.common.api_new.request.SupportQuestionPararms;
import ks.sdk.common.api_new.response.DowntimeResponse;
import ks.sdk.common.api_new.response.InitResponse;
import ks.sdk.common.api_new.response.IsSupportQuestionnaireResponse;
import ks.sdk.common.api_new.response.LoginResponse;
import ks.sdk.common.api_new.response.SubmitDataResponse;
import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.bean.IOrder;
import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

public interface AbsChannelContract {


    /**
     * Screen-side half of the contract: methods that show dialogs and toasts, start channel-side
     * login, logout, init and payment, and receive the outcome of each server step as a parsed
     * response or a message string.
     */
    public interface AbsChannelView {
        void startDialogService(); //开启悬浮窗

        void showLoginDialog(); // 请先登录弹窗

        void showRealNameDialog(Activity activity); // 渠道实名认证

        void showForceLogoutDialog(Activity activity,String logout_msg); // 被顶号强制弹出

        void onLoginChannel(Activity activity, IloginStateListener loginStateListener); // 渠道登录

        /**
         * Gets the channel login result as key-value pairs together with the verify listener, so
         * the later server verification can report back through that same listener.
         */
        void onChannelLoginSuccess(Map<String,String> channelLoginResult, IverifyListener verifyListener);

        void onChannelLoginFail(String msg); // 渠道登录失败

        void onChannelLogoutSuccess(boolean shouldRelogin); // 渠道登出成功回调

        void initChannel(Activity activity, IinitListener initListener);

        void showDowntimeDialog(String downtime_info);// 停服公告

        /**
         * Gets both the server reply and the NafUserExtraData that was submitted, so the view can
         * act on the role data and the reply together.
         */
        void onSubmitDataSuccess(Activity activity, SubmitDataResponse submitDataResponse, NafUserExtraData nafUserExtraData); // SubmitData成功回调

        void onSubmitDataFail(String msg);//SubMitData失败

        void connectServer();//联服

        void connectServerSuccess(DowntimeResponse downtimeResponse);

        void connectServerFail(String errorInfo);

        void initFailed(String failInfo);

        void showToast(Activity activity, String toastContent);

        void initSuccess(InitResponse initResponse);//初始化成功

        void initNafSuccess(InitResponse initResponse);

        void initNafFail(String failInfo);

        void OnLogoutChannel(Activity activity, boolean isRelogin);// 渠道注销

        void needUpdate(InitResponse initResponse);

        void onPaySuccess(String msg);

        void onPayFail(String msg);

        /**
         * Hands payment to the channel SDK; the result comes back through the PayListener nested
         * in AbsChannelPersenterImpl rather than a return value.
         */
        void payByChannel(Activity activity, NafPayParams nafPayParams, AbsChannelPersenterImpl.PayListener payListener);// SDK支付

        void payByH5(Activity activity, String[] args);

        void setCustomerServiceChannelId(String customer_service_channel_id);

        void orderSuccess(Activity activity, IOrder order, NafPayParams mPayParams);//下单成功

        void orderFail(Activity activity, String msg);

        void setGuideInfo(GuideInfo guideInfo);

        void supportQuestionnaire(IsSupportQuestionnaireListener isSupportQuestionnaireListener);

        void startCountDownTime(long seconds, String nextAllowTime);

        /**
         * Gets the same listener type as supportQuestionnaire plus a status string, so the caller
         * can still be answered when the questionnaire is unavailable.
         */
        void notSupportQuestionnaire(String status,IsSupportQuestionnaireListener isSupportQuestionnaireListener);

        void changeLanguage(String language);

        void OnSubmitChannelData(Activity activity, NafUserExtraData nafUserExtraData);

        void showRemainingTimeDialog(String msg);

        void showLimitDialog(Activity activity,String msg);

        void onLoginVerifySuccess(LoginResponse loginResponse, IverifyListener verifyListener);

        void onLoginVerifyFail(String msg);
    }

    /**
     * Each step takes the Activity and, where the server is involved, the ICommonInterface, so it
     * can reach both the screen and the network layer.
     */
    interface AbsChannelPersenter { //初始化 登录 注销 验证 充值 统计

        void checkChannel(Activity activity); // 检测渠道sdk包

        void initModule(Activity activity, INafsdkListener nafsdkListener); // 初始化参数 读配置

        void loginChannel(Activity activity); // 渠道登录

        /**
         * channelInitParams carries the channel's own init result as key-value pairs into the
         * server init.
         */
        void initNaf(Activity activity, ICommonInterface commonInterface, Map<String,String> channelInitParams); // 初始化Naf 联网

        void loginVerify(Activity activity, ICommonInterface commonInterface, Map<String,String> loginResult, IverifyListener verifyListener); // 渠道Uid验证 快开验证

        void submitChannelData(Activity activity, NafUserExtraData nafUserExtraData, String userId, ICommonInterface commonInterface);

        void logoutChannel(Activity activity, boolean isRelogin); // 渠道注销

        void showForceLogoutDialog(Activity activity, String logout_msg); // 强制注销

        void selectPayChannel(Activity activity, ICommonInterface commonInterface, NafPayParams payParams, String userId); // 调用SDK支付

        void connectServer(Activity activity); // 联服

        /**
         * clazz names the concrete IOrder type expected back; it matches the Class argument of the
         * model's order method.
         */
        void order(Activity activity, NafPayParams payParams, OrderParams orderParams, ICommonInterface commonInterface, Class<? extends IOrder> clazz);//下单

        void saveGuideInfo(Activity activity,GuideInfo guideInfo);

        void isSupportQuestionnaire(String ksAppId, String roleLevel, String roleId, IsSupportQuestionnaireListener isSupportQuestionnaireListener);

        void cleanGuideInfo(Activity activity);
    }

    /**
     * Network and storage layer: every server method returns nothing and reports through its
     * listener, while saveGuideInfo and cleanGuideInfo need only a Context.
     */
    interface AbsChannelModel {

        /**
         * Takes a raw OnGetListener, so the result type is not checked at compile time;
         * AbsChannelModelImpl passes a DowntimeResponse to onGetSuccess.
         */
        void connectServer(OnGetListener onGetListener); // 停服检测

        void initNaf(ICommonInterface commonInterface, InitParams initParams, OnGetListener<InitResponse> onGetListener);

        void loginVerify(ICommonInterface commonInterface, LoginParams loginParams, OnGetListener<LoginResponse> verifyListener);

        /**
         * type is passed through unchanged to the submit request.
         */
        void submitData(ICommonInterface commonInterface, SubmitDataParams submitDataParams, int type, OnGetListener<SubmitDataResponse> onGetListener);

        void order(ICommonInterface commonInterface, OrderParams orderParams, Class<? extends IOrder> c, OnGetListenerWithSpecial<IOrder> onGetListenerWithSpecial);

        void isSupportQuestionnaire(SupportQuestionPararms supportQuestionPararms, OnGetListener<IsSupportQuestionnaireResponse> onGetListener);

        /**
         * Answers with a Boolean through onGetSuccess; AbsChannelModelImpl never calls onGetFail
         * here.
         */
        void checkDownTime(String start_time,String end_time,OnGetListener<Boolean> booleanOnGetListener);

        void saveGuideInfo(Context context, GuideInfo guideInfo);

        void cleanGuideInfo(Context context);
    }

    /**
     * Callback for one asynchronous result; in AbsChannelModelImpl each request ends in exactly
     * one of these calls, and error_info is an empty string when no response arrived.
     */
    public interface OnGetListener<T> {
        void onGetSuccess(T result);

        void onGetFail(String error_info);
    }

    /**
     * Adds onSpecial for responses that are neither a plain success nor a plain failure;
     * AbsChannelModelImpl.order sends codes 1179 and 1180 there.
     */
    public interface OnGetListenerWithSpecial<T> {
        void onGetSuccess(T result);

        void onSpecial(T result);

        void onGetFail(String error_info);
    }
}
