/*
 * Contract for an order result: the IResponse code and message plus an order id, an order
 * signature, three p values and the chapy flag; BaseOrderId implements it.
 */
package ks.sdk.common.bean;

public interface IOrder extends IResponse {
    String getOrder_id();

    void setOrder_id(String order_id);

    String getOrder_sign();

    void setOrder_sign(String order_sign);

    void setP1(String P1);

    void setP2(String P2);

    void setP3(String P3);

    String getP3();

    String getP1();

    String getP2();

    void setChapy(boolean chapy);

    boolean isChapy();
}
