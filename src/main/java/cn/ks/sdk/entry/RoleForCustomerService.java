/*
 * Pairs a channel id with one RoleData for the customer-service page; both are set only through
 * the constructor.
 */
package cn.ks.sdk.entry;

/**
 * 客服页面的用户信息（渠道号 + 角色）
 */
public class RoleForCustomerService {
    private String channelId;
    private RoleData roleData;

    public RoleForCustomerService(String channelId, RoleData roleData) {
        this.channelId = channelId;
        this.roleData = roleData;
    }
}
