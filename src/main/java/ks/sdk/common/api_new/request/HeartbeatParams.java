/*
 * Immutable values for one heartbeat report: the channel's name, numeric id and version, the
 * user's extra data and the user id. All are set once in the constructor and exposed through
 * getters only.
 */
package ks.sdk.common.api_new.request;

import ks.sdk.shell.proxy.NafUserExtraData;

/**
 * 心跳上报参数
 */
public class HeartbeatParams {
    private String channelName;
    private int channelId;
    private String channelVersion;
    /**
     * Held by reference, so later changes to the NafUserExtraData object show through getParams.
     */
    private NafUserExtraData params;
    private String userId;

    public HeartbeatParams(String channelName, int channelId, String channelVersion, NafUserExtraData params, String userId) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelVersion = channelVersion;
        this.params = params;
        this.userId = userId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public NafUserExtraData getParams() {
        return params;
    }

    public String getUserId() {
        return userId;
    }
}
