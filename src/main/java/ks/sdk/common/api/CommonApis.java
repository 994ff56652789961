/*
 * Holds the request URLs as public static strings, choosing the live or staging hosts through
 * KSMode.ON_LINE when the class is initialized.
 */
package ks.sdk.common.api;

import ks.sdk.common.components.KSMode;

public class CommonApis {


    /**
     * SDK请求的api根地址
     */
    public static String BASIC_URL_TITLE = KSMode.ON_LINE ? "http://main-host.example/" : "http://staging-host.example/";

    /**
     * Built from BASIC_URL_TITLE at class initialization, so reassigning BASIC_URL_TITLE later
     * does not update this or the other derived URLs.
     */
    public static String BASIC_URL_ORDER_QUERY = BASIC_URL_TITLE + "?ct=order&ac=check_h5";
  
    
    public static String BASIC_URL_ERRORAPI = BASIC_URL_TITLE + "?ct=monitor&ac=error";
    

    /**
     * H5订单接口
     */
    public static String BASIC_URL_H5ORDER = KSMode.ON_LINE ? "http://billing-host.example/?ct=wap"
            : "http://billing-staging.example/?ct=wap";
    
    /**
     * 大千支付回调地址
     */
    public static String BASIC_URL_DAQIAN_H5 = BASIC_URL_TITLE + "?ct=notify&channel=daqian";

    /**
     * 问卷调查
     */
    public static String BASIC_URL_QUESTIONNAIRE = "http://survey-host.example/";

}
