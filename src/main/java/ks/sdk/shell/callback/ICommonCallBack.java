package ks.sdk.shell.callback;

/**
 * 通用结果回调
 *
 */
public interface ICommonCallBack {

    /**
     * 业务请求处理失败
     *
     * @param resultCode 返回码
     * @param msg        错误描述信息
     */
    void onFailed(int resultCode, String msg);

    /**
     * 业务请求处理成功
     *
     * @param resultCode 返回码
     * @param msg        描述信息
     */
    void onSuccess(int resultCode, String msg);
}
