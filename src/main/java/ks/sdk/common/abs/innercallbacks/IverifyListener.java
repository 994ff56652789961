package ks.sdk.common.abs.innercallbacks;

import java.util.Map;

import ks.sdk.common.api_new.response.LoginResponse;

public interface IverifyListener {
    /**
     * 校验成功
     *
     * @param loginInfo 登录信息
     * @return 参数列表
     */
    Map<String, String> onVerifySuccess(LoginResponse loginInfo);
}
