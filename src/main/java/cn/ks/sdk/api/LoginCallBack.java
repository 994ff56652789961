package cn.ks.sdk.api;

/**
 * 登录回调：code 0 成功，1 失败（失败时其余参数可为 null，原因在 msg）
 */
public interface LoginCallBack {
    void callback(int code, String userName, String uid, String timestamp, String sign, String msg);
}
