package cn.ks.sdk.api;

/**
 * 账号SDK的通用通知
 */
public interface Common3KCallBack {
    /**
     * 实名认证完成，age 为认证得到的年龄
     */
    void realNameOnFinish(int age);
}
