/*
 * Redeclares each of the twelve methods of IOrder with identical signatures and adds none, so an
 * implementation needs exactly the IOrder accessors plus IResponse's code and message.
 */
package ks.sdk.common.api_new.response;

import ks.sdk.common.bean.IOrder;

public interface OrderResponse extends IOrder {
    String getOrder_id();

    void setOrder_id(String order_id);

    String getOrder_sign();

    void setOrder_sign(String order_sign);

    void setP1(String P1);

    void setP2(String P2);

    void setP3(String P3);

    @Override
    String getP3();

    @Override
    String getP1();

    @Override
    String getP2();

    @Override
    void setChapy(boolean chapy);

    @Override
    boolean isChapy();
}
