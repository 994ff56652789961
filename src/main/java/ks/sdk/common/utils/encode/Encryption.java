/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a fresh random 16-byte IV for
 * each call and placing it in front of the ciphertext. The output is URL-safe Base64 without
 * padding. The key string's UTF-8 bytes are used directly, so they must be 16, 24 or 32 bytes
 * long. A failed encrypt throws IllegalArgumentException, while a failed decrypt returns "".
 */
package ks.sdk.common.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口参数加解密：AES/CBC，密钥为调用方生成的 16 或 32 位字符串。
 * 密文 = URL安全的Base64( 随机IV(16字节) + 密文 )，无填充，可直接拼在 URL 中。
 */
public class Encryption {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV each time makes equal plaintexts encrypt differently, and decrypt reads it
            // back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // copyOf puts the IV in bytes 0–15 and zero-fills the rest, and arraycopy then fills
            // from byte 16. For example, a 5-byte plaintext pads to one 16-byte block, giving 32
            // bytes in total, which is 43 Base64 characters without padding.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalArgumentException("encrypt failed", e);
        }
    }

    /**
     * 解密失败（密文或密钥不对）返回空串
     */
    public static String decrypt(String cipherText, String key) {
        try {
            // trim drops surrounding whitespace. Bad Base64, input shorter than 16 bytes or a
            // padding failure all throw and end in the catch, which returns "".
            byte[] in = Base64.getUrlDecoder().decode(cipherText.trim());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) {
        // Key length is checked in cipher.init, and one non-ASCII character counts as several
        // bytes. A wrong length makes encrypt throw and makes decrypt return "".
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
