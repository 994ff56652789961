/*
 * Builds, encrypts and sends the SDK's account, verification-code, real-name, charge-check and
 * statistics requests, and loads remote images into views. Each request method fills a JSONObject
 * with its own fields, then with the device and game fields from getCommonsdkParms. It encrypts
 * the JSON with a key derived from the current second, puts that text in the "p" query parameter
 * next to "ct", "ac" and "ts", and sends it through runThread, or through doRequest when it must
 * run on the calling thread. init must run first, because it sets the static from and game ids
 * that every later request carries. Responses reach callers as raw strings; decryptResponseResult
 * reverses the same key scheme, and saveData turns a login result into the shared session.
 */
package cn.ks.sdk.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.PhoneInfoUtil;
import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.db.UserDataBase;
import cn.ks.sdk.download.ThreadManager;
import cn.ks.sdk.entry.Session;
import cn.ks.sdk.entry.User;
import cn.ks.sdk.entry.UserInfo;
import cn.ks.sdk.util.FileUtil;
import cn.ks.sdk.util.LogUtil;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.SpUtils;
import cn.ks.sdk.util.UserFileUtil;
import cn.ks.sdk.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.PhoneInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Single shared instance created lazily by getInstance; it keeps the Context of the first
     * caller.
     */
    private static ApiClient appClient;
    /**
     * Static and shared by all requests; both stay null until init assigns them, and
     * getCommonsdkParms copies them into every payload.
     */
    protected static String fromId;
    protected static String gameId;
    protected Context mContext;
    /**
     * 用来保存从网络获取到的图片，避免重复加载
     */
    Map<String,Bitmap> mapBitmaps=Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Passed to LogUtil when the float-view log is built, and set to false only in
     * dealLogSendResult after the server accepts a type 1 upload.
     */
    private boolean firstSend=true;//浮标日志首次上传成功前为true

    /**
     * Protected so that instances normally come from getInstance; the stored context is used for
     * device queries, preferences, resources and connectivity checks.
     */
    protected ApiClient(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls return the first instance whatever context they pass, so the context given on
     * the first call is the one used for the life of the process.
     */
    public static ApiClient getInstance(Context context){
        if (appClient == null) {
            appClient = new ApiClient(context);
        }
        return appClient;
    }

    /**
     * Adds the fields shared by all request payloads to the caller's JSON object, overwriting any
     * same-named keys already put there. A JSONException is only printed, so a partly filled
     * object can still be sent.
     */
    public void getCommonsdkParms(JSONObject map) {
        try {
            // Before init runs, fromId and gameId are null, and JSONObject.put with a null value
            // removes the key, so the payload then has no from_id or game_id at all.
            map.put("from_id", fromId);
            map.put("game_id", gameId);

            // The five device fields come from getRealParm, which caches them, so repeated
            // requests reuse the first values read instead of querying the phone again.
            map.put("imei", getRealParm("imei"));
            map.put("mac", getRealParm("mac"));
            map.put("device", getRealParm("device"));
            map.put("screen", getRealParm("screen"));
            map.put("model", getRealParm("model"));

            map.put("platform", "2");// 区分平台
            map.put("system", PhoneInfoUtil.getPhoneSystem());
            map.put("system_language", Locale.getDefault().getLanguage());
            map.put("net", PhoneInfoUtil.getNet(mContext));
            map.put("operator", PhoneInfoUtil.getOper(mContext));
            map.put("location", PhoneInfoUtil.getLocation(mContext));
            map.put("game_version", PhoneInfoUtil.getPhoneSystem());//取与系统版本相同的值
            map.put("version", "1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param key key
     * @return 请求参数的值
     */
    private String getRealParm(String key) {
        // Resolves one device field in three steps: for "device" only, the value saved by FileUtil
        // wins; then any value in secure preferences; otherwise the value is read from the phone
        // and stored back in preferences. An unknown key skips every branch and stores and returns
        // null.
        if (key.equals("device")) {
            // 先看看有没有保存成功的device
            String str = FileUtil.getUtmaInfo(mContext);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }

        // Reached for every key, including "device" when FileUtil had no saved value, so a device
        // code kept only in preferences is still found.
        String str = SpUtils.getSecureStringValue(mContext, key);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }

        if (key.equals("imei")) {
            str = PhoneInfoUtil.getImeiCode(mContext);
        } else if (key.equals("mac")) {
            str = PhoneInfoUtil.getMacAddress(mContext);
        } else if (key.equals("device")) {
            // A freshly read device code is written through FileUtil as well as to preferences, so
            // the first lookup above finds it next time.
            str = PhoneInfoUtil.getDeviceCode(mContext);
            FileUtil.saveUtmaInfo(mContext, str);
        } else if (key.equals("screen")) {
            str = PhoneInfoUtil.getDisplay(mContext);
        } else if (key.equals("model")) {
            str = PhoneInfoUtil.getPhoneType();
            // Model names longer than 20 characters are cut to their first 20, so a 25-character
            // model string is sent as its first 20 characters, and the short form is what gets
            // cached.
            if (str != null && str.length() > 20) {
                str = str.substring(0, 20);
            }
        }

        // Whatever was resolved, even null or empty, is stored; an empty stored value fails the
        // isEmpty check above, so the phone is queried again on the next call.
        SpUtils.setSecureStringValue(mContext, key, str);
        return str;
    }

    /**
     * Stores the from and game ids in the static fields before building the payload, so this call
     * and all later requests carry them; the server's answer is passed raw to callBack.
     */
    public void init(String fromID, String gameid, final ApiCallBack callBack) {
        fromId = fromID;
        gameId = gameid;

        JSONObject ob = new JSONObject();
        // Whole seconds as a decimal string, so a clock of 12345678 ms gives "12345"; the same
        // string is sent as "ts" and feeds the encryption key.
        String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

        // The key is the MD5 of the timestamp string, doubled and passed through
        // StrUtil.getEvenStr; every request method repeats this pattern, and decryptResponseResult
        // applies it to the response's own ts.
        String md5Result = EncoderUtil.encodeByMD5(time);
        String key = StrUtil.getEvenStr(md5Result + md5Result);

        getCommonsdkParms(ob);

        Logger.d("init params: " + ob.toString());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ct", "init");
        // Only the encrypted JSON travels in "p"; ct and ts stay readable in the query string.
        map.put("p", Encryption.encrypt(ob.toString(), key));
        map.put("ts", time);

        // 充值插件的版本信息
        getChargeVersion(map);

        // getUrl appends the map's entries to the game-center base address; the charge-widget
        // version fields added just above are plain, unencrypted query parameters.
        String url = getUrl(map);
        Logger.d("init url: " + url);
        // No body is posted (info is null); the whole request lives in the URL.
        runThread(url, null, callBack);
    }

    /**
     * Adds versionCode and versionName of the charge widget package to the query map. When the
     * package is missing, or its reported name is empty, the pair "1" and "1.0" is used instead.
     */
    private void getChargeVersion(HashMap<String, String> map) {
        boolean isInstall = Utils.isPackageInstalled(mContext,
                "cn.qianxi.charge.widget");

        if (!isInstall) { // 充值插件没有安装

            map.put("versionCode", "1");
            map.put("versionName", "1.0");

        } else {
            String[] namecode = Utils.getNameCode(mContext, "cn.qianxi.charge.widget");
            if (namecode == null || TextUtils.isEmpty(namecode[0])) {
                map.put("versionCode", "1");
                map.put("versionName", "1.0");

            } else {
                // Index 0 of the returned array is taken as the version name and index 1 as the
                // version code.
                map.put("versionName", namecode[0]);

                map.put("versionCode", namecode[1]);
            }
        }
    }

    /**
     * Account-and-password registration: mode 0, no phone fields, no real-name fields;
     * visitor_state 1 marks a registration from a visitor device.
     */
    public void register(String username, String password,int visitor_state, final ApiCallBack callBack) {
        register(0, username, password, "", "", "", "", false, "", "",visitor_state, callBack);
    }

    /**
     * Phone registration: mode 1 with the verification code, its sign and its timeout;
     * visitor_state is fixed at 0.
     */
    public void register(String phone_number, String code, String code_sign,
                         String code_timeout, final ApiCallBack callBack) {
        register(1, "", "", phone_number, code, code_sign, code_timeout,false,"","", 0, callBack);
    }

    /**
     * Same as account registration but with the real name and ID number included; visitor_state is
     * fixed at 0.
     */
    public void registerRealName(String username, String password, String real_name, String id_number,
                                 final ApiCallBack callBack) {
        register(0, username, password, "", "", "", "",true,real_name,id_number,0, callBack);
    }

    /**
     * Phone registration that also carries the real name and ID number; visitor_state is fixed at
     * 0.
     */
    public void registerRealName(String phone_number, String code, String code_sign,
                         String code_timeout, String real_name, String id_number,final ApiCallBack callBack) {
        register(1, "", "", phone_number, code, code_sign, code_timeout,true,real_name,id_number,0, callBack);
    }


    /**
     * Every register overload ends here. The JSON gets mode, then either account and password
     * (mode 0) or phone, code, code_sign and code_timeout (any other mode), then the optional
     * real-name, visitor and init-config fields, then the common device fields. It is sent under
     * ct=user, ac=register, and the result reaches callBack on the thread that called this method.
     */
    public void register(int mode, String account,
                         String password, String phone_number, String code, String code_sign,
                         String code_timeout,boolean isIncludeRealName,String realname,String idnumber,
                         int visitor_state, final ApiCallBack callBack) {
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            ob.put("mode", mode);
            // Any mode other than 0 is treated as phone registration, and the phone number is sent
            // under the "account" key.
            if(mode==0)
            {
                ob.put("account", account);
                ob.put("password", password);
            }else
            {
                ob.put("account", phone_number);
                ob.put("code",code);
                ob.put("code_sign",code_sign);
                ob.put("code_timeout", code_timeout);
            }

            if(isIncludeRealName)
            {
                ob.put("real_name", realname);
                ob.put("id_number", idnumber);
            }
            // Only the value 1 adds the visitor flag, with the IMEI from PhoneInfo sent as "utma";
            // any other value leaves both keys out.
            if(visitor_state==1){
                ob.put("visitor",visitor_state);
                ob.put("utma", PhoneInfo.getInstance(mContext).IMEI);
            }
            // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                // The three configuration values from the init result are copied only after init
                // has produced one; before that the payload simply lacks them.
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }

            // Called last, so a shared key such as "game_id" would replace a same-named value set
            // above.
            getCommonsdkParms(ob);
            Logger.d("register params: " + ob.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "register");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("register url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking account login that returns the response body instead of using a callback; it runs
     * on the calling thread, which must therefore not be the main thread.
     */
    public String login(String username, String password) {
        return login(0, username, password, "", "", "", "");
    }


    /**
     * Callback-based account login, mode 0; visitor_state 1 adds the visitor flag and IMEI.
     */
    public void login(String username, String password,int visitor_state,final ApiCallBack callBack) {
        login(0, username, password, "", "", "", "",visitor_state,callBack);
    }

    /**
     * Callback-based phone login, mode 1, with visitor_state fixed at 0.
     */
    public void login(String phone_number, String code, String code_sign,
                      String code_timeout,final ApiCallBack callBack) {
        login(1, "", "", phone_number, code, code_sign, code_timeout,0, callBack);
    }

    /**
     * Same payload rules as register: mode 0 sends account and password, any other mode sends the
     * phone number under "account" plus the code fields. It goes to ct=user, ac=login, and the
     * result is delivered through runThread.
     */
    public void login(int type, String username, String password,
                      String phone_number, String code, String code_sign,
                      String code_timeout,int visitor_state,final ApiCallBack callBack) {
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);

            ob.put("mode", type);
            if(type==0)
            {
                ob.put("account", username);
                ob.put("password", password);
            }else
            {
                ob.put("account", phone_number);
                ob.put("code",code);
                ob.put("code_sign",code_sign);
                ob.put("code_timeout", code_timeout);
            }
            if(visitor_state==1)
            {
                ob.put("visitor",visitor_state);
                ob.put("utma", PhoneInfo.getInstance(mContext).IMEI);
            }

            // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }

            getCommonsdkParms(ob);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "login");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Log.d("naf_sdk", "login url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            Log.e("naf_sdk", e.toString());
        }
    }

    /**
     * Synchronous counterpart of the callback login, without the visitor fields. It returns the
     * raw body, "" when the request fails or there is no network, and null only when building the
     * JSON throws.
     */
    public String login(int type, String username, String password,
                        String phone_number, String code, String code_sign,
                        String code_timeout) {
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);

            ob.put("mode", type);
            if(type==0)
            {
                ob.put("account", username);
                ob.put("password", password);
            }else
            {
                ob.put("account", phone_number);
                ob.put("code",code);
                ob.put("code_sign",code_sign);
                ob.put("code_timeout", code_timeout);

            }
             // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(ob);
            Logger.d("login params: " + ob.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "login");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("login url: " + url);
            // doRequest here posts with no body, and readJsonData turns a null stream into "", so
            // callers see "" rather than null for network failures.
            return this.readJsonData(this.doRequest(url, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //检测设备游客状态的接口
    public void checkVisitorState(String utma,final ApiCallBack callBack) {
        // Asks the server about the account tied to a device id, sent as "utma", under
        // ac=get_visitor_user; the answer goes to callBack.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);

            ob.put("utma", utma);
            // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(ob);
            Logger.d("visitor state check params: " + ob.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "get_visitor_user");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("visitor state check url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the device id together with the account name, id and password to upgrade a visitor
     * account (ac=visitor_up); the server's reply goes to callBack unparsed.
     */
    public void bindVisitorAccount(String utma,String user_name,String user_id,String passwd,final ApiCallBack callBack) {
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);

            ob.put("utma",utma);
            ob.put("user_name", user_name);
            ob.put("user_id", user_id);
            ob.put("passwd", passwd);
            // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(ob);
            Logger.d("visitor up check params: " + ob.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "visitor_up");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("visitor up check url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送验证码
     */
    public void sendCode(int pos,String phone,final ApiCallBack callBack){
        // Requests a verification code for a phone number under ct=send_code, with no "ac"
        // parameter; pos is forwarded as given so the server can tell where the request came from.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            ob.put("phone", phone);
            ob.put("pos", pos);
            getCommonsdkParms(ob);
            Logger.d("send code params: " + ob.toString());

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "send_code");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("send code url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加实名制用户信息接口
     */
    public void addRealName(int pos,int user_id,String real_name,String id_number,final ApiCallBack callBack) {
        // Submits a real name and ID number for a numeric user id under ac=real_name; pos is
        // passed through unchanged.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            ob.put("user_id", user_id);
            ob.put("real_name", real_name);
            ob.put("id_number", id_number);
            ob.put("pos",pos);
            getCommonsdkParms(ob);
            Logger.d("add real name params: " + ob.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "real_name");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getUrl(map);
            Logger.d("add real name url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送菜单日志
     */
    public void sendMenuLog() {
        // Uploads the stored menu log on the calling thread and clears it only if the server
        // answers code "0". Because it blocks on the network, including up to two 2-second retry
        // waits, it must run off the main thread.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            // Uses the session id of the current session as user_id, or 0 when no one is logged
            // in.
            ob.put("user_id",QianxiService.mSession!=null?QianxiService.mSession.sessionId:0);

            Logger.d("send menu log request","sendLog");
            String log=LogUtil.getMenuLog(mContext);
            ob.put("statistics",log);
            // An empty log ends the method before any request, so nothing is sent and nothing is
            // reset; the statistics key added just above is simply discarded.
            if(TextUtils.isEmpty(log))
                return;

            getCommonsdkParms(ob);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "log");
            map.put("ac", "menu_log");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            // Log requests go to the log address, not the game-center address used by account
            // calls.
            String url = getLogUrl(map);
            Logger.d("send menu log url: " + url,"sendLog");

            // Type 3 tells dealLogSendResult to reset the menu log on success.
            dealLogSendResult(3,readJsonData(doRequest(url)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送浮标显示日志
     */
    public void sendFloatViewLog() {
        // Uploads the float-view display log synchronously and, on success, resets it and clears
        // firstSend through dealLogSendResult type 1.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            ob.put("user_id",QianxiService.mSession!=null?QianxiService.mSession.sessionId:0);

            Logger.d("send float view log request","sendLog");
            // firstSend stays true until the first accepted upload, so each call before that
            // passes true to the log builder.
            String log=LogUtil.generateFloatViewLog(firstSend,mContext);
            if(TextUtils.isEmpty(log))
                return;
            ob.put("statistics",log);

            getCommonsdkParms(ob);
            Logger.d("send float view log params: " + ob.toString(),"sendLog");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "log");
            map.put("ac", "buoy_log");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getLogUrl(map);
            Logger.d("send float view log url: " + url,"sendLog");

            // Any non-200 result or network failure yields "", which dealLogSendResult ignores, so
            // the log is kept for a later attempt.
            dealLogSendResult(1,readJsonData(doRequest(url)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送登录注册日志
     */
    public void sendLoginRegisterLog() {
        // Uploads the login and registration step log synchronously; an empty log sends nothing.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            Logger.d("send login register log request","sendLog");
            // Always sent with user_id 0, unlike the menu and float-view logs, which use the
            // session id.
            ob.put("user_id",0);
            String log=LogUtil.generateLoginRegisterLog(mContext);
            if(TextUtils.isEmpty(log))
                return;
            ob.put("statistics", log);
            // 将实名制需求的登录方式以及密码生成方式传递到服务器端
            if(QianxiService.initResult!=null){
                ob.put("phone_login_cfg",QianxiService.initResult.getPhoneLoginCfg());
                ob.put("reg_auto_passwd_cfg",QianxiService.initResult.getRegAutoPwdCfg());
                ob.put("reg_ui_cfg",QianxiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(ob);
            Logger.d("send login register log params: " + ob.toString(),"sendLog");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "log");
            map.put("ac", "reg_step_log");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getLogUrl(map);
            Logger.d("send login register log url: " + url,"sendLog");
            // Type 2 resets the login and registration log after a code "0" reply.
            dealLogSendResult(2,readJsonData(doRequest(url)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 公告View的日志发送，不处理发送结果
     * @param notice_id 公告id
     * @param display_or_click  日志类型
     * @param userId 用户的user_id
     */

    public void sendNoticeLog(int display_or_click,String notice_id,int userId) {
        // Reports one notice display or click on a worker thread and ignores the server's answer.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);
            Logger.d("send notice log request","sendLog");
            ob.put("user_id", userId);
            ob.put("notice_id", notice_id);
            ob.put("type", display_or_click);

            getCommonsdkParms(ob);
            Logger.d("send notice log params: " + ob.toString(),"sendLog");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "log");
            map.put("ac", "notice_log");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);

            String url = getLogUrl(map);
            Logger.d("send notice log url: " + url,"sendLog");
            // A null callback means the result string is posted to the handler and then dropped;
            // runThread still needs a Looper on the calling thread to build that handler.
            runThread(url,null,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值检查接口
     */

    public void chargeCheck(int charge_money,int user_id,final ApiCallBack callBack) {
        // Asks the server whether a charge of charge_money is allowed for user_id
        // (ac=charge_check); the reply is passed raw to callBack.
        try {
            JSONObject ob = new JSONObject();
            String time = System.currentTimeMillis() / 1000 + "";// 单位是秒

            String md5Result = EncoderUtil.encodeByMD5(time);
            String key = StrUtil.getEvenStr(md5Result + md5Result);

            ob.put("user_id", user_id);
            ob.put("charge_money", charge_money);

            getCommonsdkParms(ob);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ct", "user");
            map.put("ac", "charge_check");
            map.put("p", Encryption.encrypt(ob.toString(), key));
            map.put("ts", time);
            String url = getUrl(map);
            Logger.d("charge_check url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据返回结果保存session
     *
     */
    public void saveData(int type, String result) {
        // Builds a Session from a login or register response and makes it the current session. A
        // null result changes nothing; a non-null one is parsed by User.parseJson, and every
        // session field is copied from it.
        if (result != null) {
            User us = User.parseJson(result);

            Session session = new Session();
            session.mobile = us.getPhone();
            session.sessionId = us.getUid();
            session.sign = us.getSign();
            session.timestamp = us.getTimestamp();
            session.oldId = us.getOld_uid();
            session.userName = us.getName();
            session.password = us.getPassword();
            session.chargeLimit = us.getChargeLimit();
            session.realNameStatus=us.getRealNameStatus();
            session.loginRealNameCfg=us.getLoginRealNameCfg();
            session.chargeLimitViewCfg=us.getChargeLimitViewCfg();
            session.gmUrl=us.getGmUrl();
            session.age=us.getAge();
            session.userId=us.getUser_id();

            // Only type 6 marks the session as auto-login; every other type leaves autoLogin at
            // its default.
            if (type == 6) {
                session.autoLogin = 1;
            }

            // The session becomes the shared current session before the visitor check, so visitor
            // logins are still active for this run.
            QianxiService.mSession = session;

            session.visitorState=us.getVisitor();
            FLogger.e("qianxi_sdk",session.visitorState+"");
            // Visitor sessions return here and are never written to external storage or the user
            // database.
            if(session.visitorState==1)
                return;

            syncSession(session);
        }
    }

    /**
     * Persists a session on a ThreadManager worker, first to the external files and then to the
     * user database, so the caller is never blocked by the storage writes.
     */
    public void syncSession(final Session session) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserDataBase user = UserDataBase.getInstance(mContext);
                saveUserDataSdkcard(session);
                user.update(session);
            }
        });
    }

    /**
     * 保存用户信息到外置存储卡
     */
    private void saveUserDataSdkcard(Session session) {
        // When external storage is not mounted, neither file is written; the database update in
        // syncSession still runs.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;//sd卡不存在则不进行保存
        }
        // The first copy goes under a folder named after the app's package on external storage, so
        // each game keeps its own file.
        String fileName = Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + File.separator + "qianxi_user_info.properties";
        UserInfo userInfo=new UserInfo(session.userName, session.password);
        userInfo.setPhone(session.mobile);
        UserFileUtil.getInstance(fileName).saveUser(userInfo, mContext);
        FLogger.e("qianxi_sdk", fileName);

        //在外置存储卡的公共目录中再保存一份用户信息
        fileName = Environment.getExternalStorageDirectory() + "/Android/data/qianxi/USER.DAT";
        FLogger.e("qianxi_sdk", fileName);
        // Only the user name, password and phone number are written; the same UserInfo object goes
        // into both files.
        UserFileUtil.getInstance(fileName).saveUser(userInfo,mContext);
    }

    /**
     * 获取网络图片并显示到imageview
     *
     * @param imageurl
     *            图片网络地址
     * @param imageview
     */
    public void getNetBitmap(final String imageurl, final ImageView imageview) {
        // Shows a remote image in an ImageView, loading it on a worker thread and using the shared
        // cache when possible. An empty URL does nothing. The Handler is created with the calling
        // thread's Looper, so the call must come from a thread that has one, normally the main
        // thread, which is also where the view gets updated.
        if (TextUtils.isEmpty(imageurl)) {
            return;
        }

        final Handler bitHandler=new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg) {
                // what 1 carries a freshly downloaded bitmap in the bundle; what 2 means it was
                // found in the cache, so the handler fetches it again from mapBitmaps by URL.
                if(msg.what==1)
                {
                    Bitmap bitmap=msg.getData().getParcelable("bitmap");
                    ImageView iv=(ImageView)msg.obj;
                    iv.setImageBitmap(bitmap);
                }else if(msg.what==2)
                {
                    String url=msg.getData().getString("url");
                    ImageView iv=(ImageView)msg.obj;
                    if(mapBitmaps.containsKey(url))
                    {
                        Bitmap bitmap=mapBitmaps.get(url);
                        iv.setImageBitmap(bitmap);
                    }
                }
            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=null;
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("url",imageurl);
                // A cached entry sets what to 2; if the stored value is null, the next branch
                // downloads again and switches what to 1.
                if(mapBitmaps!=null&&mapBitmaps.containsKey(imageurl))   //如果缓存中有图片则从缓存中获取
                {
                    bitmap=mapBitmaps.get(imageurl);
                    msg.what=2;
                }
                if(bitmap==null) {
                    // getNetBitmap(String) returns the bundled placeholder after two failed
                    // attempts, so a failed download usually still shows an image, and that
                    // placeholder is cached under the URL.
                    bitmap = getNetBitmap(imageurl);
                    msg.what=1;
                    bundle.putParcelable("bitmap",bitmap);
                    // Nothing in this class removes entries, so every URL shown stays in memory
                    // for the life of the client.
                    mapBitmaps.put(imageurl, bitmap);
                }
                // A null bitmap, for example a 200 response that BitmapFactory cannot decode,
                // sends no message, and the view keeps its current image.
                if (bitmap != null) {
                    msg.setData(bundle);
                    msg.obj = imageview;
                    bitHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Loads two images and, once both are ready, installs a state-list drawable built by Utils
     * from the default and the pressed bitmaps. Either URL being empty aborts the whole call. The
     * two downloads run as separate tasks and may finish in either order.
     */
    public void getNetBitmap(final String defaultImgUrl, final String clickImgUrl, final ImageView imageview) {
        if (TextUtils.isEmpty(defaultImgUrl)||TextUtils.isEmpty(clickImgUrl)) {
            return;
        }

        final Handler bitHandler=new Handler()
        {
            // These fields live on the handler and survive across messages, so the first image to
            // arrive is kept until the second one comes.
            Bitmap defaultBitmap;
            Bitmap clickBitmap;
            @Override
            public void handleMessage(android.os.Message msg) {
                // what 1 and 2 fill the default image (downloaded or from the cache), what 3 and 4
                // the pressed image, in the same pattern as the single-image version.
                if(msg.what==1)
                {
                    defaultBitmap=msg.getData().getParcelable("defaultBitmap");
                }else if(msg.what==2)
                {
                    String url=msg.getData().getString("defaultUrl");
                    if(mapBitmaps.containsKey(url))
                    {
                        defaultBitmap=mapBitmaps.get(url);
                    }
                }else if(msg.what==3)
                {
                    clickBitmap=msg.getData().getParcelable("clickBitmap");
                }else if(msg.what==4)
                {
                    String url=msg.getData().getString("clickUrl");
                    if(mapBitmaps.containsKey(url))
                    {
                        clickBitmap=mapBitmaps.get(url);
                    }
                }

                // The drawable is set only when both bitmaps are present, so one failed load
                // leaves the view unchanged.
                if(defaultBitmap!=null&&clickBitmap!=null)
                {
                    ImageView iv=(ImageView)msg.obj;
                    iv.setImageDrawable(Utils.getStateListDrawable(mContext, defaultBitmap, clickBitmap));
                }
            }
        };

        // The default-image task uses what 1 or 2 and the "defaultUrl" and "defaultBitmap" bundle
        // keys, which the handler above reads.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=null;
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("defaultUrl",defaultImgUrl);
                if(mapBitmaps!=null&&mapBitmaps.containsKey(defaultImgUrl))   //如果缓存中有图片则从缓存中获取
                {
                    bitmap=mapBitmaps.get(defaultImgUrl);
                    msg.what=2;
                }
                if(bitmap==null) {
                    bitmap = getNetBitmap(defaultImgUrl);
                    msg.what=1;
                    bundle.putParcelable("defaultBitmap",bitmap);
                    mapBitmaps.put(defaultImgUrl, bitmap);
                }
                if (bitmap != null) {
                    msg.setData(bundle);
                    msg.obj = imageview;
                    bitHandler.sendMessage(msg);
                }
            }
        });

        // The pressed-image task uses what 3 or 4 and the "clickUrl" and "clickBitmap" bundle
        // keys.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=null;
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("clickUrl",clickImgUrl);
                if(mapBitmaps!=null&&mapBitmaps.containsKey(clickImgUrl))   //如果缓存中有图片则从缓存中获取
                {
                    bitmap=mapBitmaps.get(clickImgUrl);
                    msg.what=4;
                }
                if(bitmap==null) {
                    bitmap = getNetBitmap(clickImgUrl);
                    msg.what=3;
                    bundle.putParcelable("clickBitmap",bitmap);
                    mapBitmaps.put(clickImgUrl, bitmap);
                }
                if (bitmap != null) {
                    msg.setData(bundle);
                    msg.obj = imageview;
                    bitHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Blocking GET of an image on the calling thread. It makes two attempts with no pause between
     * them; the first 200 response is decoded and returned, while any other status or an I/O error
     * moves on to the next attempt.
     */
    public Bitmap getNetBitmap(String url) {

        Bitmap bitmap = null;
        HttpClient client = ApiClient.getHttpClient(mContext);
        HttpGet request = new HttpGet(url);
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                Logger.d("status == " + code);

                // 请求成功，结束请求
                if (code == 200) {
                    InputStream in = response.getEntity().getContent();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Returned straight away even if decoding produced null, so the placeholder
                    // below is used only when both attempts fail to get a 200.
                    return bitmap;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
        }
        if (bitmap == null) {
            Resources res = mContext.getResources();
            // The placeholder is looked up by the drawable resource name "kkk_nodata_cat" in the
            // app's own package.
            int id = res.getIdentifier("kkk_nodata_cat", "drawable",
                    mContext.getPackageName());
            Drawable drawable = res.getDrawable(id);
            bitmap = drawableToBitmap(drawable);
        }
        return bitmap;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // Works only for drawables that are BitmapDrawable instances; any other kind throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Reads the whole response stream as text. A null stream or a read error gives "", and both
     * the reader and the stream are closed either way.
     */
    protected String readJsonData(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        String tmp;
        BufferedReader buf = new BufferedReader(new InputStreamReader(is));
        try {
            // Lines are joined with their line breaks removed, so a body of "a" newline "b" comes
            // back as "ab"; this is harmless for single-line JSON.
            while ((tmp = buf.readLine()) != null) {
                buffer.append(tmp);
            }
            return buffer.toString();

        } catch (Exception e) {
            return "";
        } finally {
            try {
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the parameters to the game-center base address as a query string. With ct=user and
     * ts=12345 it yields the base address followed by ?ct=user&ts=12345, in HashMap iteration
     * order, and with values added without URL encoding.
     */
    protected String getUrl(HashMap<String, String> params) {
        String url = Constants.BASIC_GAMECENTER_URL;
        if (params != null) {
            Iterator<String> keys = params.keySet().iterator();
            StringBuffer sb = null;
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);
                // A null or empty value is sent as key= rather than the text "null".
                if(TextUtils.isEmpty(value))
                {
                    value="";
                }
                // The first pair gets "?" and every following pair "&".
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key).append("=").append(value);
            }
            url += sb.toString();
        }
        return url;
    }

    /**
     * Same query-string building as getUrl but on the log-upload base address, used by all the
     * statistics senders.
     */
    protected String getLogUrl(HashMap<String, String> params) {
        String url = Constants.LOG_SEND_URL;
        if (params != null) {
            Iterator<String> keys = params.keySet().iterator();
            StringBuffer sb = null;
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);
                if(TextUtils.isEmpty(value))
                {
                    value="";
                }
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key).append("=").append(value);
            }
            url += sb.toString();
        }
        return url;
    }

    /**
     * Fixed address used for the questionnaire status check.
     */
    protected String getQuestionUrl() {
        return "http://survey.game-sdk.example/api/get-status";
    }


    /**
     * 用于向服务器请求数据的方法
     *
     * @param url
     * @param info
     * @return
     */
    protected InputStream doRequest(String url, String info) {
        // POSTs to url, with info as the body when it is not null. No network, or no client,
        // returns null at once. Otherwise up to two attempts are made, the content stream of the
        // first 200 response is returned, and null is returned if neither attempt succeeds.
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }

        HttpClient client = getHttpClient(mContext);
        if (client == null)
            return null;

        HttpPost request = new HttpPost(url);
        // The body is sent with a text/html content type, whatever it contains.
        request.setHeader("content-type", "text/html");

        if (info != null) {
            HttpEntity en;
            try {
                // getBytes uses the platform default charset.
                en = new ByteArrayEntity(info.getBytes());
                request.setEntity(en);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream in = null;
        // A 200 breaks out before the pause; a failed attempt, including the second, is followed
        // by a 2-second sleep, so a total failure costs two requests plus about 4 seconds.
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                Log.d("naf_sdk", "status == " + code);

                // 请求成功，结束请求
                if (code == 200) {
                    in = response.getEntity().getContent();
                    break;
                }
            } catch (ClientProtocolException e) {
                Log.d("naf_sdk", e.getMessage());
            } catch (IOException e) {
                Log.d("naf_sdk", e.getMessage());
            }

            // 处理未获到响应
            try {
                // The sleep is skipped only after success, which is why these blocking calls must
                // stay off the main thread.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("naf_sdk", e.toString());
            }
        }
        // The caller owns the returned stream and must close it; readJsonData does so.
        return in;
    }
    /**
     * Form-encoded POST variant of doRequest with the same network checks, two attempts and
     * 2-second waits; a null or empty parameter list sends no body at all.
     */
    protected InputStream doRequestForKs(String url, List<NameValuePair> info) {
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }

        HttpClient client = getHttpClient(mContext);
        if (client == null)
            return null;

        HttpPost request = new HttpPost(url);
        request.setHeader("content-type", "application/x-www-form-urlencoded");

        if ((info != null)&&(info.size() != 0)) {
            try {
                // UrlEncodedFormEntity encodes the name and value pairs as a standard form body.
                HttpEntity entityRequest = new UrlEncodedFormEntity(info);
                request.setEntity(entityRequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        InputStream in = null;
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                Logger.d("status == " + code);

                // 请求成功，结束请求
                if (code == 200) {
                    in = response.getEntity().getContent();
                    break;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }

            // 处理未获到响应
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
        }
        return in;
    }
    /**
     * GET variant used by the log senders: same network checks, two attempts and 2-second pauses
     * as the POST versions, returning the 200 response stream or null.
     */
    protected InputStream doRequest(String url) {
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }
        HttpClient client = getHttpClient(mContext);
        if (client == null)
            return null;

        HttpGet request = new HttpGet(url);
        request.setHeader("content-type", "application/json");

        InputStream in = null;
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                Logger.d("status == " + code);

                // 请求成功，结束请求
                if (code == 200) {
                    in = response.getEntity().getContent();
                    break;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }

            // 处理未获到响应
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
        }
        return in;
    }

    /**
     * 获取http client 对象
     *
     * @param ctx
     * @return
     */
    private static HttpClient getHttpClient(Context ctx) {
        // Creates a new client on every call. The network-name check comes first because
        // isCmwapType reads the active network without checking it for null, and a null name here
        // means there is no active network.
        String netType = getNetworkTypeName(ctx);

        if (netType == null) { // 没有网络
            return null;
        }

        HttpClient client;
        // On a WAP access point the client routes through a fixed proxy on port 80, with 15-second
        // connect and read timeouts, a 100 KB socket buffer and redirects followed; on any other
        // network it is a default client with 10-second timeouts.
        if (isCmwapType(ctx)) {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 100 * 1024);

            HttpClientParams.setRedirecting(httpParams, true);

            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

            client = new DefaultHttpClient(httpParams);
        } else {
            client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    10000);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
        }
        return client;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A network that is still connecting also counts as available, so a request may start
        // before the link is fully up and then use its retry.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @SuppressWarnings("deprecation")
    private static boolean isCmwapType(Context ctx) {
        final String CMWAP = "cmwap";
        final String WAP3G = "3gwap";
        final String UNIWAP = "uniwap";

        boolean flag = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String extraInfo = networkInfo.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        if (CMWAP.equalsIgnoreCase(extraInfo)) {
            flag = true;
        } else if (WAP3G.equalsIgnoreCase(extraInfo)) {
            flag = true;
        } else if (UNIWAP.equalsIgnoreCase(extraInfo)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取当前网络的名称
     *
     * @param ctx
     *            应用上下文
     * @return 网络的extra info（如apn名称），没有时返回网络类型名称；<br>
     *         没有可用网络时返回null
     */
    public static String getNetworkTypeName(Context ctx) {
        // Returns the active network's extra info when it is non-empty, otherwise the network type
        // name, and null when there is no active network.
        String netType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        String s = networkInfo.getExtraInfo();
        if (s != null && s.length() > 0) {
            netType = s;
        } else {
            netType = networkInfo.getTypeName();
        }
        return netType;
    }

    /**
     * 用于启动新的线程请求网络数据
     *
     * @param url
     * @param info
     * @param callBack
     */
    public void runThread(final String url, final String info,
                          final ApiCallBack callBack) {
        // Asynchronous wrapper around doRequest. With no network, callBack is invoked at once, on
        // the calling thread, with ""; otherwise the request runs on a ThreadManager worker, and
        // the result comes back through a Handler bound to the calling thread's Looper.
        if (!ApiClient.isNetworkConnected(mContext)) {
            if (callBack != null) {
                callBack.onFinish("");
            }
            return;
        }

        // 实例化请求结果回调
        final Handler handler = new Handler() {
            // Built here, on the calling thread, so that onFinish runs on that thread; a thread
            // without a Looper cannot create it.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callBack != null) {
                    callBack.onFinish((String) msg.obj);
                }
            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = doRequest(url, info);
                String result = readJsonData(in);

                // A failed request, or a null stream, reaches the callback as "", never as null,
                // so callers can test for emptiness alone.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                Log.d("naf_sdk", "response result:" + result);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Same threading and callback rules as runThread, but it sends form-encoded parameters through
     * doRequestForKs.
     */
    public void runThreadForKs(final String url, final List<NameValuePair> info,
                          final ApiCallBack callBack) {
        if (!ApiClient.isNetworkConnected(mContext)) {
            if (callBack != null) {
                callBack.onFinish("");
            }
            return;
        }

        // 实例化请求结果回调
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callBack != null) {
                    callBack.onFinish((String) msg.obj);
                }
            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = doRequestForKs(url, info);
                String result = readJsonData(in);

                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                Log.d("naf_sdk", "response result:" + result);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * 与服务端约定的，对返回结果的解密方式
     *
     * @param responseResult
     * @return 解密后的结果值
     * @throws JSONException
     */
    public String decryptResponseResult(String responseResult)
            throws JSONException {
        // Expects a response shaped like {"data":{"d":...,"ts":...}}; a missing object or key
        // throws JSONException to the caller.
        JSONObject jb = new JSONObject(responseResult);
        JSONObject data = jb.getJSONObject("data");// 完全按服务器给的key取值

        String p = data.getString("d");
        String ts = data.getString("ts");

        // The key is built from the response's own ts exactly as the request methods build theirs,
        // so each reply is decrypted with the key for its own timestamp.
        ts = EncoderUtil.encodeByMD5(ts);
        String key = StrUtil.getEvenStr(ts + ts);

        String result = Encryption.decrypt(p, key);
        Logger.d("decrypt result: " + result);
        return result;
    }


    /**
     * Clears an uploaded log only when the reply's "code" is the string "0": type 1 resets the
     * float-view log and clears firstSend, 2 the login and registration log, 3 the menu log. Empty
     * or unparsable replies, and any other code, keep the log for the next upload.
     */
    private void dealLogSendResult(int log_type,String result){
        if(TextUtils.isEmpty(result))
            return;
        try {
            Logger.d(result,"sendLog");
            JSONObject jsonObject=new JSONObject(result);
            String code=jsonObject.getString("code");
            if("0".equals(code)){

                if(log_type==1){
                    LogUtil.resetFloatViewLog(mContext);
                    firstSend=false;
                }else if(log_type==2){
                    LogUtil.resetLoginRegisterLog(mContext);
                }else if(log_type==3){
                    LogUtil.resetMenulog(mContext);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the app id, role level and role id as a form to the questionnaire address; the raw
     * reply, or "" on failure, goes to callBack.
     */
    public void isSupportQuestionnaire(String appId, String roleLevel, String roleId, ApiCallBack callBack){
        try{
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appId", appId));
            params.add(new BasicNameValuePair("roleLevel", roleLevel));
            params.add(new BasicNameValuePair("roleId", roleId));
            runThreadForKs(getQuestionUrl(), params, callBack);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
