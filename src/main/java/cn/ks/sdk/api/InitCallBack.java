package cn.ks.sdk.api;

/**
 * 初始化回调：code 0 成功，1 失败
 */
public interface InitCallBack {
    void callback(int code, String desc);
}
