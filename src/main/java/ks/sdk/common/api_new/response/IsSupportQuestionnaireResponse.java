/*
 * Read-only result of the questionnaire check. Fields missing from the reply default to 0 or null,
 * which never matches the supported combination.
 */
package ks.sdk.common.api_new.response;

/**
 * 问卷调查开关：code 10000 且 show 1 表示支持
 */
public class IsSupportQuestionnaireResponse {
    private int code;
    private int show;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getShow() {
        return show;
    }

    public String getMsg() {
        return msg;
    }
}
