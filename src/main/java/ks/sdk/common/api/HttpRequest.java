/*
 * Makes blocking HTTP calls and parses the JSON body into the requested class with GsonUtil. post
 * turns the form map into name-value pairs and leaves sending to ApiClient.doRequestForKs. get
 * builds the query string itself, opens an HttpURLConnection with 10-second timeouts, and returns
 * null on a non-200 status or any exception.
 */
package ks.sdk.common.api;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ks.sdk.common.api_new.ApiClient;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 同步 HTTP 请求（只在工作线程调用），返回的 JSON 解析成指定类型；请求或解析失败返回 null
 */
public class HttpRequest {

    /**
     * 以表单（application/x-www-form-urlencoded）提交
     */
    public static <T> T post(String url, Map<String, String> form, Class<T> clazz) {
        // The pairs follow the map's iteration order. post has no try block, so a null form map
        // throws here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return GsonUtil.GsonToBean(ApiClient.readJsonData(ApiClient.doRequestForKs(url, params)), clazz);
    }

    public static <T> T get(String url, Map<String, String> query, Class<T> clazz) {
        try {
            StringBuilder sb = new StringBuilder(url);
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    // The first parameter gets '?' unless the URL already has one, and later ones
                    // get '&'. For example, url a with x=1 and y=2 becomes a?x=1&y=2. Only the
                    // values are URL-encoded; keys are appended as given.
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Any status other than 200, including other 2xx codes, yields null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return GsonUtil.GsonToBean(ApiClient.readJsonData(conn.getInputStream()), clazz);
        } catch (Exception e) {
            FLogger.e("naf_sdk", "HttpRequest.get " + url + " : " + e);
            return null;
        }
    }
}
