/*
 * Runs the SDK's HTTP calls on a background thread and returns each result through a Handler
 * created on the caller's thread, so that thread needs a Looper and the callback runs on it. There
 * are three paths. The encrypted form POST packs all parameters into p and ts, decrypts the reply
 * field d and parses it into the requested IResponse type. The plain GET goes through HttpRequest.
 * The raw form POST retries, reads the body as text and parses it with Gson. For the encrypted
 * path, getEncKey derives the request key and the reply key from a ts value.
 */
package ks.sdk.common.api_new;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.sdk.common.api.HttpRequest;
import ks.sdk.common.api_new.response.BasePostResponse;
import ks.sdk.common.api_new.response.IBaseGetResponse;
import ks.sdk.common.api_new.thread.ThreadUtils;
import ks.sdk.common.bean.IResponse;
import ks.sdk.common.utils.encode.Encryption;
import ks.sdk.common.utils.encode.MD5Provider;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * 所有的接口请求，都统一交给 ApiClient 管理.
 */
public class ApiClient {

    /**
     * Code value the server uses for success; only replies carrying this code have their d field
     * decrypted by processResultInfo.
     */
    private static final int SUCESS_CODE = 0;

    /**
     * Entry for the encrypted POST path. callBack receives an instance of clazz, or is not called
     * at all if parsing or instantiation throws.
     */
    public static void postNafCommonApi(String url, Map<String, String> params,
                                        Class<? extends IResponse> clazz, ApiCallBack callBack) {
        runThreadForPost( url, params, clazz, callBack);
    }

    private static void runThreadForPost(final String url,
                                         final Map<String, String> params, final Class<? extends IResponse> clazz, final ApiCallBack callBack) {
        // Bound to the calling thread, so handleMessage and the callback run there once the
        // background task posts its message.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // callBack为空，没法通知, 所以这里只需要处理 网络请求结束后通过handler返回的消息.
                if (callBack != null)
                {
                    // Never null here, because the background task replaces a null result with an
                    // empty BasePostResponse before sending it.
                    BasePostResponse processedResult = (BasePostResponse) msg.obj;
                    try
                    {
                        IResponse response;
                        // 返回数据 d 不为空，进行解析处理
                        if (processedResult.getData() != null && !TextUtils.isEmpty(processedResult.getData().getD()))
                        {
                            String plainText = ""+processedResult.getData().getD();
                            response = GsonUtil.GsonToBean(plainText.trim(), clazz);
                            if (response == null)
                            {
                                // Gson returned null, so a default instance is used instead; clazz
                                // needs an accessible no-argument constructor or the catch below
                                // is reached.
                                response = clazz.newInstance();
                            }
                            response.setCode(processedResult.getCode());
                            response.setMsg(processedResult.getMsg());
                        }
                        else
                        {
                            // 返回数据 d 为空，只设置 code 和 msg 后回调
                            response = clazz.newInstance();
                            response.setCode(processedResult.getCode());
                            response.setMsg(processedResult.getMsg());
                        }
                        FLogger.v("naf_sdk", "解密序列化:" + response);
                        callBack.onFinish(response);
                    }
                    catch (Exception e)
                    {
                        // A failure in parsing or instantiation is only logged, and the callback
                        // is not invoked.
                        FLogger.Ex("naf_sdk", e);
                    }
                }
            }
        };
        // The network call and the decryption both run off the calling thread; only the finished
        // BasePostResponse crosses back through the handler.
        ThreadUtils.runInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                /**
                 * HttpRequest.post 获取到的是最原始的服务器返回数据
                 */
                BasePostResponse originResult = HttpRequest.post(url, encodeNafParams(params), BasePostResponse.class);

                FLogger.i("naf_sdk", String.format("返回原始数据 <=============== %s", originResult == null ? "null": originResult.toString()));

                /**
                 * 接下来对返回的服务器数据筛选+解析： d 进行解密
                 */
                BasePostResponse processedResult = processResultInfo(originResult); //经过解密的最终返回服务器数据

                FLogger.i("naf_sdk", String.format("返回解密数据 <=============== %s", processedResult != null ? processedResult.toString() : "null"));

                // A null from HttpRequest.post or from processResultInfo becomes an empty
                // response, so the handler always has an object to cast.
                if (processedResult == null)
                {
                    processedResult = new BasePostResponse();
                }

                Message message = new Message();
                message.obj = processedResult;
                handler.sendMessage(message);  //通過handler來通知回調.
                FLogger.e("naf_sdk", "runThreadForPost ===> handler.sendMessage");
            }
        });
    }

    public static void getNafCommonApi(String url, Map<String, String> params, Class<? extends IBaseGetResponse> clazz, ApiCallBack callBack) {
        runThreadForGet( url, params, clazz, callBack);
    }

    private static void runThreadForGet(final String url,
                                        final Map<String, String> params, final Class<? extends IBaseGetResponse> clazz, final ApiCallBack callBack) {
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (callBack != null)
                {
                    // Passes through whatever HttpRequest.get returned, including null, without
                    // checking any code.
                    callBack.onFinish(msg.obj);
                }
            }
        };
        ThreadUtils.runInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // Params are sent as given; unlike the encrypted path, nothing is packed into p
                // and ts.
                IBaseGetResponse response = HttpRequest.get(url, params, clazz);
                FLogger.i(String.format("返回原始数据 <=============== %s", response == null ? "": response.toString()));
                Message message = new Message();
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }

    public static <T> void postKaiserCommonApi(String url, List<NameValuePair> params, Class<T> clazz, ApiCallBack callBack) {
        runThreadForKs( url, params, clazz, callBack);
    }

    private static <T> void runThreadForKs(final String url, final List<NameValuePair> info, final Class<T> clazz, final ApiCallBack callBack){
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                T response = null;
                try {
                    if (callBack != null) {
                        // An empty body is what the background task sends after any failure, and
                        // it is reported to the callback as a null result.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            callBack.onFinish(null);
                            return;
                        }
                        String resultStr = (String) msg.obj;
                        // The body is parsed straight into clazz with Gson; if the parse returns
                        // null, a no-argument instance is used instead.
                        response = GsonUtil.GsonToBean(resultStr, clazz);
                        if (response == null) {
                            response = clazz.newInstance();
                        }
                    }
                    callBack.onFinish(response);
                }
                catch (Exception e)
                {
                    FLogger.Ex("naf_sdk", e);
                }
            }
        };
        ThreadUtils.runInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // readJsonData turns a null stream into an empty string, so a request that fails
                // twice reaches the handler as an empty string.
                String result = readJsonData(doRequestForKs(url,info));
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                FLogger.d("Kaiser response result:"+result);
                Message message = new Message();
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so newlines in the body
     * are dropped. Decoding uses the platform default charset. Both the reader and the stream are
     * closed here, so the caller hands the stream over. Null input or a read error yields an empty
     * string.
     */
    public static String readJsonData(InputStream in) {
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            String tmp;
            while ((tmp=reader.readLine())!=null) {
                sb.append(tmp);
            }
            return sb.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                reader.close();
                in.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Posts the pairs as a URL-encoded form. It returns the body stream of the first reply with
     * status 200 and leaves that stream open for the caller to read and close.
     */
    public static InputStream doRequestForKs(String url,List<NameValuePair> params) {

        HttpClient client = getHttpClient();
        if (client == null) {
            return null;
        }

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("content-type", "application/x-www-form-urlencoded");
        // With a null or empty list, the request goes out without a body.
        if (params!=null && params.size()!=0) {
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(entity);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Two attempts are made, with a two-second sleep after each failed one, including the
        // last. For example, two timeouts return null only after both sleeps. A non-200 status and
        // an I/O error both count as a failed attempt.
        int loop = 2;
        int sleepTime = 2000;
        for (int i=0; i<loop; i++) {
            try {
                HttpResponse r = client.execute(httpPost);
                int status = r.getStatusLine().getStatusCode();
                FLogger.d("status == " + status);
                switch (status) {
                    case HttpStatus.SC_OK: {
                        HttpEntity entity = r.getEntity();
                        return entity.getContent();
                    }
                }
            }
            catch (ClientProtocolException e) {
                FLogger.d(e.getMessage());
            }
            catch (IOException e) {
                FLogger.d(e.getMessage());
            }
            try {
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException e) {
            }
        }
        return null;
    }

    /**
     * Creates a new client for every request, with 10-second connect and read timeouts.
     */
    private static HttpClient getHttpClient() {

        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams param = client.getParams();
        int CONN_TIMEOUT = 10 * 1000;
        param.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONN_TIMEOUT);
        param.setParameter(CoreConnectionPNames.SO_TIMEOUT, CONN_TIMEOUT);
        return client;
    }

    //- -------------------------------------------------->
    /**
     * 接口参数的加密 部分：
     */

    /**
     * 请求参数：
     * ts : 随机生成的 md5 串
     * p  : 参数 json 的密文，密钥由 md5(ts)+md5(ts) 经 getEncKey 取得（去掉末尾拼接的时间戳）
     */

    private static Map<String, String> encodeNafParams(Map<String, String> params ){
        // All parameters are serialised into one JSON string. Only its ciphertext p and the seed
        // ts are sent, so the original keys never appear in the form.
        String json = GsonUtil.GsonToString(params);
        FLogger.v("naf_sdk", "加密前的参数:" + json);
        String ts =getRandomMd5string();
        String p_temp = MD5Provider.md5string(ts);
        // md5(ts) is doubled and sampled by getEncKey. If md5string returns 32 characters, the
        // 64-character input gives indices 0, 3, ..., 45, which is 16 characters. The timestamp
        // that getEncKey appends is removed on the next line.
        String key=getEncKey(p_temp+p_temp, ""+System.currentTimeMillis());
        // Cuts off the 13 characters of the appended millisecond timestamp, leaving only the
        // sampled characters; this holds while currentTimeMillis has 13 digits.
        String aestempkey = key.substring(0, key.length() - 13);
        String p = Encryption.encrypt(json,aestempkey);
        Map<String, String> map = new HashMap<String,String>();
        map.put("p", p);
        map.put("ts", ts);
        return map;
    }

    /**
     * Builds the per-request seed ts as the MD5 of three parts joined together: the hash code of
     * md5(now), now in milliseconds, and ten random digits. Two calls in the same millisecond
     * still get different seeds unless the random digits collide.
     */
    private static String getRandomMd5string(){
        // md5( md5(时间戳).hashCode() + 时间戳 + 10位随机数 )
        String currentTime = ""+ System.currentTimeMillis();

        return MD5Provider.md5string(MD5Provider.md5string(currentTime).hashCode() + currentTime + ranNumber());
    }

    private static String ranNumber(){
        String ranString="";
        for(int i=0;i<10;i++){
            // Each pass appends one digit from 0 to 9, giving exactly ten digits.
            ranString+=(int)(Math.random()*10);
        }
        return ranString;
    }

    /**
     * Derives the key from the ts returned in the reply, using the same steps encodeNafParams
     * applies to its own ts. An empty d or ts yields an empty string without decrypting.
     */
    private static String decodeResult(String d, String ts) {
        if (TextUtils.isEmpty(d) || TextUtils.isEmpty(ts)) {
            return "";
        }

        String p_temp = MD5Provider.md5string(ts);
        String key = getEncKey(p_temp+p_temp, ""+System.currentTimeMillis());
        String aestempkey = key.substring(0, key.length() - 13);

        return Encryption.decrypt(d, aestempkey);
    }

    /**
     * Returns the response unchanged unless code is 0 and data carries both d and ts. Only then is
     * d replaced in place with its decrypted text, which the handler later parses.
     */
    private static BasePostResponse processResultInfo(BasePostResponse oriResultInfo) {
        if (oriResultInfo == null) {
            return null;
        }

        // 原始请求：区分调用是否成功,0,表示成功,非0表示失败
        if (oriResultInfo.getCode() != SUCESS_CODE) {
            return oriResultInfo;
        }

        if (oriResultInfo.getData() == null) {
            return oriResultInfo;
        }
        // d包含了加密的客户端信息
        if (TextUtils.isEmpty(oriResultInfo.getData().getD()) || TextUtils.isEmpty(oriResultInfo.getData().getTs()))
        {
            return oriResultInfo;
        }
        // 对 d 的密文进行解密出来的已加密的客户端信息
        String result = decodeResult(oriResultInfo.getData().getD(), oriResultInfo.getData().getTs());
        FLogger.i("naf_sdk", "解密密文:" + result);
        oriResultInfo.getData().setD(result);
        return oriResultInfo;
    }
    /**
     * 从 s 中每隔 3 个字符取一位，最多取 16 位，再拼接上 k
     */
    private static String getEncKey(String s, String k) {
        // Samples s at indices 0, 3, 6 and so on until 16 characters are taken or s ends, then
        // appends k. For a 10-character s, indices 0, 3, 6 and 9 give 4 characters. Any exception
        // is logged and an empty string is returned.
        int i;
        try {
            String key = "";
            int length = s.length();
            for(i = 0; i <= length - 1 && key.length() < 16; i+=3)
                key = key + s.charAt(i);

            return key + k;
        } catch(Exception e) {
            FLogger.Ex("naf_sdk", e);
        }
        return "";
    }
    //- -------------------------------------------------->
}
