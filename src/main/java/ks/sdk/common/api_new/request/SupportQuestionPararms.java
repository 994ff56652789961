/*
 * Carries the app id, role level and role id for the questionnaire query as public strings, set
 * once in the constructor.
 */
package ks.sdk.common.api_new.request;

/**
 * 问卷调查开关查询参数，public 字段名即表单参数名（ApiManager.bean2List）
 */
public class SupportQuestionPararms {
    public String appId;
    public String roleLevel;
    public String roleId;

    public SupportQuestionPararms(String appId, String roleLevel, String roleId) {
        this.appId = appId;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
    }
}
