/*
 * Role report request whose setters only assign, with no checks; fields never set stay null and
 * renaming a field changes the key that is sent.
 */
package ks.sdk.common.api_new.request;

/**
 * 角色数据上报参数，public 字段名即接口参数名（ApiManager.bean2Map）
 */
public class SubmitDataParams {
    public String user_id;
    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;
    /**
     * Numeric values such as the vip level, balance and fighting power are carried as text, so
     * callers convert them before setting; a level of 12 is set as "12".
     */
    public String vip_level;
    public String balance;
    public String guild_name;
    public String guild_id;
    public String fighting;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setGuild_name(String guild_name) {
        this.guild_name = guild_name;
    }

    public void setGuild_id(String guild_id) {
        this.guild_id = guild_id;
    }

    public void setFighting(String fighting) {
        this.fighting = fighting;
    }
}
