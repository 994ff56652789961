/*
 * Mutable wrapper around one string map of channel-specific init parameters, stored as passed.
 */
package ks.sdk.common.api_new.request;

import java.util.Map;

/**
 * 初始化接口的渠道特殊参数
 */
public class InitParams {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
