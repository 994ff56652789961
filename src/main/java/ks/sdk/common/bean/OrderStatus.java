/*
 * Adds the paid flag to the standard envelope; an absent flag stays false and reads as unpaid.
 */
package ks.sdk.common.bean;

/**
 * 订单状态查询结果，stauts 为 true 表示已支付
 */
public class OrderStatus extends BaseResultInfo {
    private boolean stauts;

    public boolean isStauts() {
        return stauts;
    }

    @Override
    public String toString() {
        return "OrderStatus{stauts=" + stauts + ", " + super.toString() + "}";
    }
}
