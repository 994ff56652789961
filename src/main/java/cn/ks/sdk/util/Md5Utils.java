/*
 * Hashes channelId, uid and userName, concatenated in that order with no separator, using
 * EncoderUtil's MD5.
 */
package cn.ks.sdk.util;

import cn.kkk.sdk.util.EncoderUtil;

public class Md5Utils {
    /**
     * 社区登录令牌：md5(渠道号 + uid + 用户名)
     */
    public static String getMd5Token(String channelId, String uid, String userName) {
        return EncoderUtil.encodeByMD5(channelId + uid + userName);
    }
}
