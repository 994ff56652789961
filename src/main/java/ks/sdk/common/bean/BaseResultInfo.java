/*
 * Outer envelope of a server reply: a status code that stays -1 until set, a message, and a nested
 * Data holding the d and ts strings.
 */
package ks.sdk.common.bean;

/**
 * 服务器返回的外层数据：{"code":0,"msg":"","data":{"d":"密文","ts":"密钥种子"}}
 */
public class BaseResultInfo implements IResponse {
    /**
     * 未收到服务器结果时不能算成功，所以默认不是 0
     */
    private int code = -1;
    private String msg;
    private Data data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResultInfo{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }

    /**
     * Data has a setter for d but not for ts, so ts can only come from deserialization. A missing
     * data object leaves getData null, so callers check it before reading d.
     */
    public static class Data {
        private String d;
        private String ts;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getTs() {
            return ts;
        }

        @Override
        public String toString() {
            return "{d='" + d + "', ts='" + ts + "'}";
        }
    }
}
