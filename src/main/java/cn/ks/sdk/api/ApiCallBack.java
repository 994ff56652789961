/*
 * Single-method callback through which a request returns its raw response.
 */
package cn.ks.sdk.api;

/**
 * 接口请求结果回调，result 为服务器原始返回；无网络或请求失败时为空串
 */
public interface ApiCallBack {
    void onFinish(String result);
}
