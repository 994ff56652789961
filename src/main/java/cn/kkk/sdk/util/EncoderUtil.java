/*
 * Thin wrapper that hands MD5 hashing to the shared MD5Provider.
 */
package cn.kkk.sdk.util;

import ks.sdk.common.utils.encode.MD5Provider;

public class EncoderUtil {
    /**
     * 32 位小写十六进制 MD5
     */
    public static String encodeByMD5(String text) {
        return MD5Provider.md5string(text);
    }
}
