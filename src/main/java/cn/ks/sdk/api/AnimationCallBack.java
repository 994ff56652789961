package cn.ks.sdk.api;

/**
 * 开屏动画回调（预留）
 */
public interface AnimationCallBack {
}
