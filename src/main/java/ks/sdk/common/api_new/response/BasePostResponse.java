package ks.sdk.common.api_new.response;

import ks.sdk.common.bean.BaseResultInfo;

/**
 * POST 接口的返回数据，外层格式见 BaseResultInfo
 */
public class BasePostResponse extends BaseResultInfo {
}
