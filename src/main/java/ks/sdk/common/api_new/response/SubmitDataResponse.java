package ks.sdk.common.api_new.response;

/**
 * 角色数据上报接口返回数据
 */
public class SubmitDataResponse extends BasePostResponse {
}
