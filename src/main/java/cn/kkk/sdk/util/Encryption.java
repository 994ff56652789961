package cn.kkk.sdk.util;

/**
 * 账号接口的参数加解密，与 ks.sdk.common 层同一算法（encrypt / decrypt 继承自其 Encryption）
 */
public class Encryption extends ks.sdk.common.utils.encode.Encryption {
}
