package ks.sdk.common.api_new;

/**
 * Name ApiCallBack
 * Purpose API异步回调接口
 * 因为网络请求，不能在主线程进行，所以，请求结果会经过该类接口采用通知方式进行反馈.
 */
public interface ApiCallBack<T> {
    void onFinish(T object);
}
