/*
 * Bean that Gson fills from a JSON user object, matching JSON keys to these snake_case field
 * names. parseJson is its only way in, and it never hands back null, so callers see 0 and null
 * values for a failed parse. The remaining members are read-only getters; getPhone and getMobile
 * both return the same phone field.
 */
package cn.ks.sdk.entry;

import ks.sdk.common.utils.misc.GsonUtil;

/**
 * 登录 / 注册接口解密后的用户数据；账号中心的账号信息也是这个结构
 */
public class User {
    private int uid;
    private String user_id;
    private String old_uid;
    private String name;
    private String password;
    private String phone;
    private String email;
    private String sign;
    private String timestamp;
    private int real_name_status;
    private int login_real_name_cfg;
    private int age;
    private int visitor;
    private int charge_limit;
    private int charge_limit_view_cfg;
    private String gm_url;

    /**
     * 解析失败时返回各项为默认值的 User，不返回 null
     */
    public static User parseJson(String json) {
        User user = GsonUtil.GsonToBean(json, User.class);
        // A null result from GsonUtil, such as for unparseable input, becomes a fresh User whose
        // ints are 0 and strings null.
        return user == null ? new User() : user;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 账号中心：绑定的手机号
     */
    public String getMobile() {
        // Same value as getPhone; BindPhoneView reads it under this name and treats any non-empty
        // value as an already bound phone.
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getRealNameStatus() {
        return real_name_status;
    }

    public int getLoginRealNameCfg() {
        return login_real_name_cfg;
    }

    public int getAge() {
        return age;
    }

    public int getVisitor() {
        return visitor;
    }

    public int getChargeLimit() {
        return charge_limit;
    }

    public int getChargeLimitViewCfg() {
        return charge_limit_view_cfg;
    }

    public String getGmUrl() {
        return gm_url;
    }
}
