package ks.sdk.shell.callback;

/**
 * 统一接入完成通知
 *
 */
public interface INafsdkListener {

    /**
     * 初始化结果
     *
     * @param msg
     */
    void initSuc(String msg);

    /**
     * 初始化结果
     *
     * @param msg
     */
    void initFailed(String msg);

    /**
     * 用户登录结果
     *
     * @param session 登录信息
     */
    void onLoginSuc(String session);


    /**
     * Failure counterpart of onLoginSuc.
     */
    void onLoginFailed(String msg);

    /**
     * 支付结果
     *
     * @param orderId 订单id
     */
    void onPaySuc(String orderId);

    /**
     * Failure counterpart of onPaySuc, taking the same orderId parameter.
     */
    void onPayFail(String orderId);

    /**
     * 注销
     *
     * @param isRelogin
     */
    void onLogout(boolean isRelogin);

    /**
     * 公用的事件传递方法，不同的事件将定义不同的code。
     *
     * @param code
     * @param msg
     */
    void onResult(int code, String msg);

    /**
     * 退出游戏
     */
    void onExit();

}
