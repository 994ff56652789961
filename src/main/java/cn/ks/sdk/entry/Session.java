/*
 * Mutable session record whose public fields callers read and write directly; nothing is
 * initialised here, so ints start at 0 and strings at null.
 */
package cn.ks.sdk.entry;

/**
 * 当前登录账号的会话，保存在 QianxiService.mSession 与本地数据库
 */
public class Session {
    /** 用户 uid，实名认证、日志接口以它作为 user_id */
    public int sessionId;
    public String userName;
    public String password;
    /**
     * PasswordAmendView writes the changed password here, not into password, before syncing the
     * session.
     */
    public String newPassword;
    public String oldId;
    public String mobile;
    public String email;
    public String sign;
    public String timestamp;
    public String gmUrl;
    /** 服务器的 user_id，游客绑定接口用 */
    public String userId;
    public int money;
    public int autoLogin;
    public int realNameStatus;
    public int loginRealNameCfg;
    public int age;
    public int visitorState;
    public long lastLoginTime;
    public int chargeLimit;
    public int chargeLimitViewCfg;
}
