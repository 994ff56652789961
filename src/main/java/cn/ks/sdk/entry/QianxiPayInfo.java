/*
 * Mutable holder for the parameters handed to the recharge plug-in. Every field has a plain
 * getter, and every field except isOnlyPay has a setter, so callers fill it field by field before
 * passing it on.
 */
package cn.ks.sdk.entry;

/**
 * 拉起充值插件的支付参数
 */
public class QianxiPayInfo {
    /**
     * This field has only a getter here, so an instance built with new and filled through setters
     * keeps false.
     */
    private boolean isOnlyPay;
    private String uid;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String callbackInfo;
    private String callbackURL;
    private String timestamp;
    /**
     * timestamp and sign are carried as strings and stored unchanged.
     */
    private String sign;
    private String clientSecret;
    /**
     * Stored as given; no range or unit is checked here.
     */
    private int amount;

    public boolean getIsOnlyPay() {
        return isOnlyPay;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 以 Base64（StrUtil.encode）形式保存
     */
    public String getClientSecret() {
        // Returns the stored Base64 form. StrUtil.decode recovers the text, and returns its input
        // unchanged when it is not valid Base64.
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
