/*
 * HTTP request methods with the integer codes 1 and 2.
 */
package ks.sdk.common.utils.http;

public enum HttpMode {
    Get(1),
    Post(2);

    private int Code;

    HttpMode(int code) {
        this.Code = code;
    }

    public int getCode() {
        return Code;
    }

    /**
     * Returns "GET" only for Get; every other constant gives "POST".
     */
    @Override
    public String toString() {
        String mode = "GET";
        if (getCode() == HttpMode.Get.getCode()) {
            mode = "GET";
        } else {
            mode = "POST";
        }
        return mode;
    }
}
