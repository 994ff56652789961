/*
 * Carries five user strings for the community page; all are set once in the constructor, and the
 * class defines no getters or setters for them.
 */
package cn.ks.sdk.entry;

/**
 * 社区页面的用户信息
 */
public class RoleForCommunity {
    private String channelId;
    private String uid;
    private String token;
    private String userName;
    private String source;

    public RoleForCommunity(String channelId, String uid, String token, String userName, String source) {
        this.channelId = channelId;
        this.uid = uid;
        this.token = token;
        this.userName = userName;
        this.source = source;
    }
}
