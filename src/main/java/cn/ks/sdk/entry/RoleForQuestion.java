package cn.ks.sdk.entry;

/**
 * 问卷调查的用户信息，由接入方填好后交给 SdkApiImpl.saveQuestionUserdata 保存为 JSON
 */
public class RoleForQuestion {
}
