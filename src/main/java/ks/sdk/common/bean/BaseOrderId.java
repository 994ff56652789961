/*
 * Concrete order result implementing IOrder, with protected fields that subclasses can read
 * directly; the code and message accessors required through IResponse are inherited from
 * BaseResultInfo.
 */
package ks.sdk.common.bean;

public class BaseOrderId extends BaseResultInfo implements IOrder {
    protected String order_id;
    protected String order_sign;
    /**
     * ext has no getter or setter here and is reachable only through subclasses or this class's
     * toString.
     */
    protected String ext;
    protected String p1;
    protected String p2;
    protected String p3;
    /**
     * Defaults to false until setChapy is called.
     */
    protected boolean chapy;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public String getOrder_sign() {
        return order_sign;
    }

    @Override
    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    @Override
    public String getP1() {
        return p1;
    }

    @Override
    public void setP1(String P1) {
        this.p1 = P1;
    }

    @Override
    public String getP2() {
        return p2;
    }

    @Override
    public void setP2(String P2) {
        this.p2 = P2;
    }

    @Override
    public String getP3() {
        return p3;
    }

    @Override
    public void setP3(String P3) {
        this.p3 = P3;
    }

    @Override
    public void setChapy(boolean chapy) {
        this.chapy = chapy;
    }

    @Override
    public boolean isChapy() {
        return chapy;
    }

    @Override
    public String toString() {
        // Prints chapy first, then every order field including ext, but none of the inherited
        // BaseResultInfo values.
        return "BaseOrderId{" +
                "chapy=" + chapy +
                ", order_id='" + order_id + '\'' +
                ", order_sign='" + order_sign + '\'' +
                ", ext='" + ext + '\'' +
                ", p1='" + p1 + '\'' +
                ", p2='" + p2 + '\'' +
                ", p3='" + p3 + '\'' +
                '}';
    }
}
