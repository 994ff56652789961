/*
 * Holds the request addresses used by the API layer. Most are built by appending a query or path
 * to one base, which is chosen from KSMode.ON_LINE when the class initialises; the derived
 * addresses keep the base that was chosen at that moment.
 */
package ks.sdk.common.api_new;

import ks.sdk.common.components.KSMode;

public class Api {
    /**
     * 环境地址：KSMode.ON_LINE 为 true 时使用正式地址，否则使用测试地址
     */
    private static String BASIC_URL_TITLE = KSMode.ON_LINE ? "http://sdk-api.example/" : "http://sdk-api-test.example/";

    static String BASIC_URL_USER_LOGIN = BASIC_URL_TITLE + "?ct=user&ac=login";

    static String BASIC_URL_DOWNTIME = BASIC_URL_TITLE + "yisdk/notice.json";

    static String BASIC_URL_INIT_SDK = BASIC_URL_TITLE + "?ct=init";

    static String BASIC_URL_ORDER = BASIC_URL_TITLE + "?ct=pay&ac=make_order";

    static String BASIC_URL_ORDER_QUERY = BASIC_URL_TITLE + "?ct=order&ac=check_h5";

    static String BASIC_URL_ROLD_ADD = BASIC_URL_TITLE + "?ct=role&ac=add";

    static String BASIC_URL_ROLD_LOGIN = BASIC_URL_TITLE + "?ct=role&ac=login";

    static String BASIC_URL_ROLD_LEVEL = BASIC_URL_TITLE + "?ct=role&ac=level";

    /**
     * Unlike the addresses above, this base and the heartbeat address below ignore KSMode.ON_LINE,
     * so both environments use the same values.
     */
    static String BASIC_URL_QUESTIONNAIRE = "http://question.example/";

    static String BASIC_URL_SUPPORT_QUESTIONNAIRE = BASIC_URL_QUESTIONNAIRE + "api/get-status";

    /** 心跳上传地址 */
	static String BASIC_URL_HEART_BEAT = "http://msg-api.example/?ct=log&ac=heartbeat";

}
