package ks.sdk.common.abs.innercallbacks;

import java.util.Map;

public interface IloginStateListener {
    /**
     * 登录成功
     *
     * @param info     登录返回的信息
     * @param callback 校验回调
     */
    void onLoginSuc(Map<String, String> info, IverifyListener callback);

    /**
     * 登录失败
     *
     * @param msg 错误信息
     */
    void onLoginFailed(String msg);

    /**
     * 退出登录
     *
     * @param isChangeAccount 是否点击了切换帐号
     */
    void onLogout(boolean isChangeAccount);
}
