/*
 * Login time and minor-status codes: -1 means no time limit, 0 allows login, and 1 blocks further
 * play.
 */
package ks.sdk.common.utils;

public class Constants {
    /**
     * 不限时
     */
    public static final int LOGIN_LAVE_FOREVER = -1;

    /**
     * 可以登录
     */
    public static final int LOGIN_NONAGE_ALLOW = 0;
    /**
     * 未成年不可继续活动
     */
    public static final int LOGIN_NONAGE_NOT_ALLOW = 1;
}
