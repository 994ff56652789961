/*
 * Order request that keeps every field as a public String. Setters only assign, none validate, and
 * unset fields stay null.
 */
package ks.sdk.common.api_new.request;

/**
 * 下单参数，public 字段名即接口参数名（ApiManager.bean2Map）
 */
public class OrderParams {
    public String ext;
    public String user_id;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    /**
     * The amount is text, not a number; Qx.onResume, for example, sets it with String.valueOf of
     * the total price.
     */
    public String amount;
    public String notify_url;
    /**
     * Qx.onResume puts the framework order id here to look up the status of a charge.
     */
    public String callback_info;
    /**
     * Unlike the snake_case fields, these three are camelCase. The field name is the key that gets
     * sent, so renaming any field changes the request.
     */
    public String productId;
    public String productName;
    public String productDesc;
    public String cp_product_id;
    public String age;

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setCallback_info(String callback_info) {
        this.callback_info = callback_info;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
