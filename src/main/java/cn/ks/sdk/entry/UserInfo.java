/*
 * Username and password of a saved account, both fixed at construction; phone is optional, stays
 * null until setPhone is called, and can be changed afterwards.
 */
package cn.ks.sdk.entry;

/**
 * 本地文件里保存的账号（用户名、密码、手机号）
 */
public class UserInfo {
    private String userName;
    private String userPassword;
    private String phone;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
