/*
 * Minimal result contract: an integer code and a message, each with a getter and a setter.
 */
package ks.sdk.common.bean;

/**
 * PackageName: ks.sdk.common.bean
 */

public interface IResponse {
    int getCode();

    void setCode(int code);

    String getMsg();

    void setMsg(String msg);

}
