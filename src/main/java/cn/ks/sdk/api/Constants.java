package cn.ks.sdk.api;

import cn.ks.sdk.ReleasePro;

/**
 * 账号服务器地址：ReleasePro.ON_LINE 为 true 时用正式地址，否则用测试地址
 */
public class Constants {
    public static String BASIC_GAMECENTER_URL = ReleasePro.ON_LINE ? "http://account-api.example/" : "http://account-api-test.example/";

    public static String LOG_SEND_URL = ReleasePro.ON_LINE ? "http://account-log.example/" : "http://account-log-test.example/";
}
