/*
 * String helpers for building keys from hex digests, for Base64 wrapping of stored credentials and
 * for masking emails.
 */
package cn.kkk.sdk.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StrUtil {

    /**
     * 取偶数位（下标 0、2、4…）的字符，用于由 md5 串生成密钥
     */
    public static String getEvenStr(String text) {
        StringBuilder sb = new StringBuilder();
        // The index steps by 2, so "abcde" gives "ace", a 64-char input gives 32 chars and an
        // empty input gives "".
        for (int i = 0; i < text.length(); i += 2) {
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 本地保存用户名、密码前的编码（Base64），与 decode 互逆
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * encode 的逆运算；不是合法 Base64 时原样返回
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A stored value that is not valid Base64 passes through unchanged, but plain text
            // that happens to be valid Base64 gets decoded.
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * 邮箱脱敏显示：abcdef@qq.com -> ab***@qq.com
     */
    public static String getDisplayEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 0) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
