package ks.sdk.common.api_new.response;

/**
 * 标志类
 */
public interface IBaseGetResponse { }
