// Stand-in for the ByteDance AppLog SDK configuration.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Drops the value in this stub, unlike AppLog's InitConfig, which stores it for init.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + "}";
    }
}
