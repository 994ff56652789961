/*
 * Sends encrypted POST requests and turns the replies into typed response objects.
 * postNafCommonApi merges channel header fields with the caller's parameters and passes them on to
 * postNafApi. postNafApi serializes the parameters to JSON and encrypts them under a key derived
 * from a fresh random digest, sending only the ciphertext "p" and that digest "ts". If the reply's
 * code is SUCESS_CODE, its data is decrypted the same way from the reply's own ts. The decrypted
 * JSON is then parsed into the requested class, and the envelope's code and message are always
 * copied onto the result.
 */
package ks.sdk.common.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ks.sdk.common.api_new.ApiManager;
import ks.sdk.common.bean.BaseResultInfo;
import ks.sdk.common.bean.IResponse;
import ks.sdk.common.utils.encode.Encryption;
import ks.sdk.common.utils.encode.MD5Provider;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.shell.module.ICommonInterface;

/**
 * 接口解密工具
 */
public class CommonApiUtil {
    /**
     * Replies are decrypted only when their code equals this value.
     */
    public static final int SUCESS_CODE = 0;

    /**
     * Returns null for null or empty params, a null clazz, or any exception, including a clazz
     * without an accessible no-arg constructor. Otherwise it returns a non-null instance. The cast
     * to T is unchecked, so clazz must match the caller's T, or a ClassCastException appears at
     * the call site.
     */
    public static <T extends IResponse> T postNafApi(String url, Map<String, String> params,
            Class<? extends IResponse> clazz) {
        T res = null;
        if (params == null || params.isEmpty() || clazz == null) {
            return null;
        }
        try {
            BaseResultInfo oriResultInfo = HttpRequest.post(url, encodeNafParams(params),
                    BaseResultInfo.class);
            BaseResultInfo resultInfo = processResultInfo(oriResultInfo);
            if (resultInfo == null) {
                // A null reply becomes an empty envelope, so the caller gets an instance carrying
                // default code and message rather than null.
                resultInfo = new BaseResultInfo();
            }
            FLogger.v("naf_sdk", "\u89e3\u5bc6\u5e8f\u5217\u5316:" + resultInfo);
            if (resultInfo.getData() == null || resultInfo.getData().getD() == null) {
                T empty = (T) clazz.newInstance();
                empty.setCode(resultInfo.getCode());
                empty.setMsg(resultInfo.getMsg());
                res = empty;
            } else {
                String dataResult = "" + resultInfo.getData().getD();
                T t =
                        (T) GsonUtil.GsonToBean(dataResult.trim(), clazz);
                if (t == null) {
                    // Parsing that yields null still produces a fresh instance, so code and
                    // message are always delivered.
                    t = (T) clazz.newInstance();
                }
                t.setCode(resultInfo.getCode());
                t.setMsg(resultInfo.getMsg());
                res = t;
            }

        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            return res;
        }

        return res;
    }

    public static <T extends IResponse> T postNafCommonApi(ICommonInterface commonInterface,
            String url,
            Map<String, String> param, Class<? extends IResponse> clazz) {
        // On a duplicate key, the caller's param overrides the header value because putAll runs
        // last.
        Map<String, String> headInfo =
                ApiManager.getHeadInfo(commonInterface.getChannelName(),
                        commonInterface.getChannelId(),
                        commonInterface.getChannelVersion());
        if (param != null) {
            headInfo.putAll(param);
        }
        return postNafApi(url, headInfo, clazz);
    }

    private static BaseResultInfo processResultInfo(BaseResultInfo oriResultInfo) {
        if (oriResultInfo == null) {
            return null;
        }
        if (oriResultInfo.getCode() == SUCESS_CODE) {
            if (oriResultInfo.getData() == null) {
                return oriResultInfo;
            }
            // Data missing d or ts is returned as is, still in its raw form.
            if (TextUtils.isEmpty(oriResultInfo.getData().getD()) || TextUtils
                    .isEmpty(oriResultInfo.getData().getTs())) {
                return oriResultInfo;
            }
            String decodeData = decodeResult(oriResultInfo.getData().getD(),
                    oriResultInfo.getData().getTs());
            FLogger.i("naf_sdk", "\u89e3\u5bc6\u5bc6\u6587:" + decodeData);
            // Mutates the envelope in place, so the caller's object holds the plaintext.
            oriResultInfo.getData().setD(decodeData);
            return oriResultInfo;
        }
        return oriResultInfo;
    }

    private static Map<String, String> encodeNafParams(Map<String, String> params) {
        String nafData = GsonUtil.GsonToString(params);
        FLogger.v("naf_sdk", "\u52a0\u5bc6\u524d\u7684\u53c2\u6570:" + nafData);
        String randomMD5string = getRandomMd5string();
        String rand_md5 = MD5Provider.md5string(randomMD5string);
        String timeStamp = System.currentTimeMillis() + "";
        // The timestamp is appended and then stripped again, which leaves only the sampled
        // characters as long as the millisecond time has 13 digits.
        String tempKey = getEncKey(rand_md5 + rand_md5, timeStamp);
        // 13 = timeStamp.length
        tempKey = tempKey.substring(0, tempKey.length() - 13);
        String securityData = Encryption.encrypt(nafData, tempKey);
        Map<String, String> encodeParams = new HashMap<String, String>();
        encodeParams.put("p", securityData);
        // The server can rebuild the same key from this digest, because the key depends only on
        // it.
        encodeParams.put("ts", randomMD5string);
        return encodeParams;
    }

    private static String getRandomMd5string() {
        String mCurrentTimeString = "" + System.currentTimeMillis();
        String mCurrentTimeMd5 = MD5Provider.md5string(mCurrentTimeString);
        // Mixes the digest's hashCode, the current milliseconds and ten random digits before
        // hashing again, so two calls in the same millisecond still differ.
        String randomString = "" + mCurrentTimeMd5.hashCode() + mCurrentTimeString
                + ranNumber();
        return MD5Provider.md5string(randomString);
    }

    private static String ranNumber() {
        String checkCode = "";
        for (int i = 0; i < 10; i++) {
            // Each step appends one digit from 0 to 9 as text, so leading zeros survive, for
            // example "0374912065".
            checkCode += (int) (Math.random() * 10);
        }
        return checkCode;
    }

    private static String decodeResult(String originalData, String randomMD5) {
        if (TextUtils.isEmpty(originalData) || TextUtils.isEmpty(randomMD5)) {
            return "";
        }
        // 响应数据的处理
        String rand_md5 = MD5Provider.md5string(randomMD5);
        // The current time has no effect on the key, because the 13 appended characters are cut
        // off again below.
        String timeStamp = System.currentTimeMillis() + "";
        String tempKey = getEncKey(rand_md5 + rand_md5, timeStamp);
        tempKey = tempKey.substring(0, tempKey.length() - 13);
        String decryptData = Encryption.decrypt(originalData, tempKey);
        return decryptData;
    }

    private static String getEncKey(String s, String k) {
        try {
            String newStr = "";
            // 每隔3位取一个字符，组成最多16位的原始密钥
            for (int i = 0, length = s.length(); i <= (length - 1) && newStr.length() < 16; i = i + 3) {
                newStr = newStr + s.charAt(i);
            }
            // 将原始密钥和时间戳拼接的到真实密钥
            newStr += k;
            return newStr;
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            return "";
        }
    }

}
