/*
 * Mutable wrapper around a string map of login verification parameters, stored by reference with
 * no checks.
 */
package ks.sdk.common.api_new.request;

import java.util.Map;

/**
 * 登录验证参数，渠道登录结果以 JSON 放在 "data" 中
 */
public class LoginParams {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
