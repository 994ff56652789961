/*
 * Base addresses for the account server, customer service, community and log upload. Each is
 * picked once when the class loads, so a later change to ON_LINE has no effect. The fields are
 * non-final and can still be reassigned.
 */
package cn.ks.sdk.api;

import cn.ks.sdk.ReleasePro;

/**
 * 账号服务器、客服与社区页面地址：ReleasePro.ON_LINE 为 true 时用正式地址，否则用测试地址
 */
public class Constants {
    public static String BASIC_GAMECENTER_URL = ReleasePro.ON_LINE ? "http://account-api.example/" : "http://account-api-test.example/";

    public static String CUSTOMER_SERVICE_URL = ReleasePro.ON_LINE ? "http://kefu.example/" : "http://kefu-test.example/";

    public static String COMMUNITY_URL = ReleasePro.ON_LINE ? "http://community.example/" : "http://community-test.example/";

    public static String LOG_SEND_URL = ReleasePro.ON_LINE ? "http://account-log.example/" : "http://account-log-test.example/";
}
