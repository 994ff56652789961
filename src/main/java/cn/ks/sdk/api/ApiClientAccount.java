/*
 * Sends account-center actions to the server through the inherited ApiClient plumbing and returns
 * the raw reply. Each public method builds a JSONObject of its parameters and hands it to request.
 * request adds user_id and runs getCommonsdkParms, then encrypts the JSON into p with a key
 * derived from the current timestamp. It sends ct=account, ac=action, p and ts. Calls block, so
 * AccountActivity makes them from a ThreadManager worker.
 */
package cn.ks.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心的接口（ct=account）。请求与 ApiClient 相同（p 加密、ts），同步调用，只在工作线程使用；
 * 返回服务器的明文 JSON {"code":0,"msg":"","data":...}，无网络或请求失败时为 null。
 */
public class ApiClientAccount extends ApiClient {
    private static ApiClientAccount instance;

    protected ApiClientAccount(Context context) {
        super(context);
    }

    public static synchronized ApiClientAccount getInstance(Context context) {
        // Built once from the application context, so the singleton does not keep the first
        // caller's activity alive.
        if (instance == null) {
            instance = new ApiClientAccount(context.getApplicationContext());
        }
        return instance;
    }

    /** 账号信息：name、uid、phone、email、charge_limit_view_cfg */
    public String getUserInfo() {
        return request("info", new JSONObject());
    }

    public String bindMail(String email) {
        return request("bind_mail", put(new JSONObject(), "email", email));
    }

    public String unbindMail() {
        return request("unbind_mail", new JSONObject());
    }

    /** 验证码由 ApiClient.sendCode 取得（pos 3 绑定、4 解绑） */
    public String bindPhone(String phone, String code, String codeSign, String codeTimeout) {
        return request("bind_phone", phoneParams(phone, code, codeSign, codeTimeout));
    }

    public String unbindPhone(String phone, String code, String codeSign, String codeTimeout) {
        return request("unbind_phone", phoneParams(phone, code, codeSign, codeTimeout));
    }

    public String changePassword(String oldPassword, String newPassword) {
        // The nested put calls run innermost first, adding password and then new_password to the
        // same object.
        return request("change_password", put(put(new JSONObject(), "password", oldPassword), "new_password", newPassword));
    }

    /** 充值额度：data {type:0 未设置/1 已设置, limit:每月额度(元)} */
    public String getChargeLimit() {
        return request("get_charge_limit", new JSONObject());
    }

    public String setChargeLimit(int limit) {
        return request("set_charge_limit", put(new JSONObject(), "limit", limit));
    }

    /** 账号公告：data [{title, content, time}] */
    public String getNotices() {
        return request("notices", new JSONObject());
    }

    /** 登录设备：data [{model, time}] */
    public String getLoginDevices() {
        return request("devices", new JSONObject());
    }

    public String updateUserInfo(String qq, String address) {
        return request("update_info", put(put(new JSONObject(), "qq", qq), "address", address));
    }

    private JSONObject phoneParams(String phone, String code, String codeSign, String codeTimeout) {
        return put(put(put(put(new JSONObject(), "phone", phone), "code", code), "code_sign", codeSign),
                "code_timeout", codeTimeout);
    }

    /**
     * A JSONException is only logged, so that key is simply missing from the request.
     */
    private static JSONObject put(JSONObject ob, String key, Object value) {
        try {
            ob.put(key, value);
        } catch (JSONException e) {
            Logger.d(e.toString());
        }
        return ob;
    }

    private String request(String action, JSONObject ob) {
        // Seconds since the epoch; the same value is sent as ts and seeds the key.
        String time = System.currentTimeMillis() / 1000 + "";
        String md5Result = EncoderUtil.encodeByMD5(time);
        // Written after the caller's keys, so it overrides any user_id they set; it is 0 when
        // there is no session.
        put(ob, "user_id", QianxiService.mSession != null ? QianxiService.mSession.sessionId : 0);
        // Runs before ob is serialized, so whatever it changes in ob ends up in the encrypted p.
        getCommonsdkParms(ob);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ct", "account");
        map.put("ac", action);
        // The 32-char hex md5 is doubled to 64 chars and every even index is kept. Index 32+k
        // repeats index k, so the key is the md5's 16 even-index chars written twice, 32 chars in
        // all.
        map.put("p", Encryption.encrypt(ob.toString(), StrUtil.getEvenStr(md5Result + md5Result)));
        map.put("ts", time);
        String result = readJsonData(doRequest(getUrl(map), null));
        Logger.d("account " + action + ": " + result);
        // An empty reply becomes null, so callers test for null rather than for "".
        return TextUtils.isEmpty(result) ? null : result;
    }
}
