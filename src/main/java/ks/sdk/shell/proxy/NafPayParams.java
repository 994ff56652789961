/*
 * Mutable holder for the payment parameters plus the order returned after the order is placed.
 * Setters store values as given, with no validation, and unset fields keep the Java defaults of 0
 * or null.
 */
package ks.sdk.shell.proxy;

import ks.sdk.common.bean.IOrder;

/**
 * CP传入的支付参数
 */
public class NafPayParams {
    /**
     * Quantity, unit price and total are set separately, and nothing here keeps totalPrice
     * consistent with buyNum and per_price.
     */
    private int buyNum;
    private String callBackUrl;
    private String extension;
    /**
     * This is the caller's own order number, distinct from the order held in nafOrder.
     */
    private String orderId;//CP订单号
    private String partyName;
    private int per_price;
    private String productDesc;
    private String productId;
    private String productName;
    private int ratio;
    private int remainCoinNum;
    private String roleId;
    private int roleLevel;
    private String roleName;
    /**
     * The server id is an int, while the server name is free text.
     */
    private int serverId;
    private String serverName;
    private long time;
    private int totalPrice;
    private String vip;
    /**
     * Stays null until setNafOrder is called after the order is placed.
     */
    private IOrder nafOrder;//Naf下单结果

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public IOrder getNafOrder() {
        return nafOrder;
    }

    public void setNafOrder(IOrder nafOrder) {
        this.nafOrder = nafOrder;
    }
}
