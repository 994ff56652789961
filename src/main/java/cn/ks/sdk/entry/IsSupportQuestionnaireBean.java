package cn.ks.sdk.entry;

import ks.sdk.common.api_new.response.IsSupportQuestionnaireResponse;

/**
 * 问卷调查开关，与 ks.sdk.common 层的返回同一结构
 */
public class IsSupportQuestionnaireBean extends IsSupportQuestionnaireResponse {
}
