/*
 * Shows a web payment page in a WebView and reports the order outcome to the game. A caller builds
 * the page address with get_url, then starts this activity with the url, order ids, price and the
 * prefixes p1, p2 and p3 as extras. The static setters must already have stored the channel
 * interface and both listeners. The WebViewClient hands p1-prefixed links and links accepted by
 * parseScheme to external apps. The close button, the back key and the page's PayConfirm script
 * call all lead to query, which asks the server for the order status and calls the listeners
 * before finishing.
 */
package ks.sdk.common.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import ks.sdk.common.abs.CommonParams;
import ks.sdk.common.api.CommonApiUtil;
import ks.sdk.common.api.CommonApis;
import ks.sdk.common.api_new.ApiManager;
import ks.sdk.common.bean.IPayStatusListener;
import ks.sdk.common.bean.OrderStatus;
import ks.sdk.common.utils.encode.Encryption;
import ks.sdk.common.utils.encode.MD5Provider;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.common.utils.misc.PhoneInfo;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.common.utils.misc.ThreadManager;
import ks.sdk.common.utils.misc.UIUtil;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.proxy.NafCommonSdk;
import ks.sdk.shell.proxy.NafPayParams;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class NafChaActivity extends Activity {
    /**
     * Set once by query and never reset, so only the first close, back press or PayConfirm sends a
     * status request.
     */
    private boolean isQuerying = false;
    private static final String TAG = "naf_sdk";
    /**
     * Lets onActivityResult recognise the return from the app launched in the parseScheme branch.
     */
    private static final int REQUEST_ALIPAY = 1;
    WebView webview;
    String url;
    private String p1;
    private String p2;
    private String p3;
    private String naf_orderId;
    private String cp_orderId;
    private String price;
    ImageView button_close;
    private Activity activity;
    /**
     * The requested orientation saved before forcing portrait; it is restored in onActivityResult.
     */
    private int orientation;
    /**
     * Static and set through the setters below; query reads it on a worker thread, and it is
     * shared by every instance of the activity.
     */
    public static ICommonInterface iCommonInterface;
    public static INafsdkListener globalListener;
    public static IPayStatusListener iPayStatusListener;


    /**
     * Bound to the main looper, so query's 1.5 s delay elapses on the UI thread before the network
     * call moves to ThreadManager.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    Map<String, String> wxExtraHeaders = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are looked up by name at run time through getIdentifier, so
        // resources with exactly these names must exist in the host package.
        this.setContentView(getResources().getIdentifier("naf_commonsdk_web", "layout", getPackageName()));
        activity = this;

        this.url = getIntent().getStringExtra("url");
        this.naf_orderId = getIntent().getStringExtra("naf_orderId");
        this.cp_orderId = getIntent().getStringExtra("cp_orderId");
        this.p1 = getIntent().getStringExtra("p1");
        this.p2 = getIntent().getStringExtra("p2");
        this.p3 = getIntent().getStringExtra("p3");
        this.price = getIntent().getStringExtra("price");

        FLogger.d(TAG,"切pa:" + url);
        // Order matters: initView finds the WebView, initSettings configures it and adds the
        // script bridge, and initWebClient installs the clients and loads url.
        initView();
        initSettings();
        initWebClient();
    }

    private void initWebClient() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FLogger.d(TAG,"准备加载:" + url);
                // p1 comes from the launching intent. This check runs before parseScheme, so a URL
                // that matches both goes to this branch.
                if (url.startsWith(p1)) {
                    try {
                        FLogger.d(TAG,"准备调起微信..");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // The activity finishes in both cases. Only the no-activity case returns
                        // here; the other case logs the exception and returns true below.
                        if (e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_NoWX")));
                            finish();
                            return true;
                        } else {
                            UIUtil.toastShortOnMain(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_PayFail")));
                            finish();
                        }
                        FLogger.Ex(TAG, e);
                    }
                    return true;
                } else if (parseScheme(url)) {
                    FLogger.d(TAG,"准备调起支付宝..");
                    try {
                        // Portrait is forced only while the external app is launched; the previous
                        // value comes back when the REQUEST_ALIPAY result arrives.
                        orientation = activity.getRequestedOrientation();
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivityForResult(intent, REQUEST_ALIPAY);
                    } catch (Exception e) {
                        if (e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_NoAliPay")));
                        }
                        FLogger.Ex(TAG, e);
                        // On failure the page stays open. A successful launch falls through to
                        // return false, so the WebView also loads the URL.
                        return true;
                    }
                }
                return false;
            }
        });

        // The page is requested with the User-Agent header set to Android.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", "Android");
        webview.loadUrl(url, extraHeaders);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                FLogger.d(TAG,"进度.." + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initSettings() {
        WebSettings webSettings = webview.getSettings();
        // Mixed-content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setFocusable(true);
        webview.requestFocus();
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Despite the enabled app cache and database, LOAD_NO_CACHE makes every load go to the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page text is rendered at 80% of its normal size.
        webSettings.setTextZoom(80);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);

        DaqianCutJS cutJS = new DaqianCutJS(this);

        // Exposes DaqianCutJS's @JavascriptInterface methods to page script as the global object
        // webView.
        webview.addJavascriptInterface(cutJS, "webView");
    }

    private void initView() {
        webview = (WebView) this.findViewById(getResources().getIdentifier("daqian_webview", "id", getPackageName()));
        button_close = (ImageView) findViewById(getResources().getIdentifier("daqian_img_btn_close", "id", getPackageName()));
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 is set before querying, so it is the result the caller sees once
                // query finishes the activity.
                NafChaActivity.this.setResult(1);
                query(naf_orderId, cp_orderId, price);
            }
        });
        // The translucent status bar is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Returns true for a URL starting with p2 or p3, or, above API 23, for any URL containing both
     * platformapi and startapp. For example, on API 23 a URL with both words but neither prefix
     * returns false.
     */
    public boolean parseScheme(String url) {
        if (url.startsWith(p2) || url.startsWith(p3)) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")) {
            return true;
        }
        return false;
    }


    /**
     * Builds the payment page address. It adds order, role, product and device fields to
     * ApiManager's header map, signs them, and serializes the map to JSON. It then encrypts that
     * JSON with a key derived from the current time and appends it, with the seconds timestamp, to
     * BASIC_URL_H5ORDER.
     */
    public static String get_url(ICommonInterface iCommonInterface, NafPayParams nafPayParams, String uid) {



        Map<String, String> headMap = ApiManager.getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(), iCommonInterface.getChannelVersion());
        headMap.put("uid", uid);
        headMap.put("server_id", nafPayParams.getServerId() + "");
        headMap.put("server_name", nafPayParams.getServerName());
        headMap.put("role_id", nafPayParams.getRoleId());
        headMap.put("user_name", nafPayParams.getRoleName());
        headMap.put("fee", nafPayParams.getTotalPrice() + "");
        headMap.put("callback_info", nafPayParams.getNafOrder().getOrder_id());
        headMap.put("app_package", CommonParams.getInstance().getNafGameName());
        headMap.put("app_name", CommonParams.getInstance().getNafGameName());

        headMap.put("device", PhoneInfo.getInstance(NafCommonSdk.getInstance().getContext()).deviceInfo);
        headMap.put("platform", iCommonInterface.getChannelVersion());

        headMap.put("system_language", PhoneInfo.getInstance(NafCommonSdk.getInstance().getContext()).lang);
        headMap.put("timestamp", System.currentTimeMillis() + "");
        headMap.put("sdk", "android");
        headMap.put("cpOrderId", nafPayParams.getOrderId());
        headMap.put("game_id", CommonParams.getInstance().getNafAppId());
        headMap.put("is_majia", "0");
        headMap.put("productId", nafPayParams.getProductId());
        headMap.put("productName", nafPayParams.getProductName());
        headMap.put("productDesc", nafPayParams.getProductDesc());

        headMap.put("notify_url", CommonApis.BASIC_URL_DAQIAN_H5);
        // The signature covers only uid, server_id, server_name, role_id, callback_info,
        // notify_url and timestamp, in that order, followed by the app key. A missing value is
        // concatenated as the text null.
        String sign = headMap.get("uid") + headMap.get("server_id") + headMap.get("server_name") + headMap.get("role_id") + headMap.get("callback_info") + headMap.get("notify_url") + headMap.get("timestamp") + CommonParams.getInstance().getNafAppKey();
        String signmd5 = MD5Provider.md5string(sign);
        headMap.put("sign", signmd5);

        String p = GsonUtil.GsonToString(headMap);
        FLogger.d(TAG, "参数加密前:" + p);

        // Seconds, unlike the millisecond timestamp inside the map; the key depends only on this
        // value, which is also sent as ts.
        String time = System.currentTimeMillis() / 1000 + "";
        String md5time = MD5Provider.md5string(time);
        String tempstr = md5time + md5time;
        // Four copies of the doubled digest; with a 32-character digest, ps is 256 characters
        // long.
        String ps = tempstr + tempstr + tempstr + tempstr;
        String pskey = new String();

        // key: every 7th char of the repeated timestamp MD5, at most 16 chars
        int lastIndex = ps.length() - 1;
        // With 256 characters, indices 0, 7, 14, …, 105 supply the 16 characters, and the break
        // ends the loop after that.
        for (int i = 0; i <= lastIndex; i = i + 7) {
            if (pskey.length() >= 16) {
                break;
            }
            pskey += "" + ps.charAt(i);
        }

        String paramStr = Encryption.encrypt(p, pskey);

        StringBuffer buffer = new StringBuffer();
        buffer.append(CommonApis.BASIC_URL_H5ORDER);
        // The parameters are appended with & directly after BASIC_URL_H5ORDER, with no separator
        // added in between.
        buffer.append("&p=" + paramStr);
        buffer.append("&ts=" + time);

        return buffer.toString();
    }


    /**
     * Stored statically; query calls onPaySuc or onPayFail on it from a worker thread.
     */
    public static void setINafsdkListener(INafsdkListener iNafsdkListener) {
        globalListener = iNafsdkListener;

    }

    public static void setICommonInterface(ICommonInterface iCommonInterface) {
        NafChaActivity.iCommonInterface = iCommonInterface;

    }

    /**
     * query calls this only after a successful status, passing price parsed as an int.
     */
    public static void setIPayStatusListener(IPayStatusListener payStatusListener) {
        iPayStatusListener = payStatusListener;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the launch in the parseScheme branch uses this request code, so only that return
        // restores the saved orientation.
        if (requestCode == REQUEST_ALIPAY) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Hides the close button, shows the loading animation, and waits 1.5 s on the main thread. It
     * then requests the order status on a ThreadManager worker. On success it calls onPaySuc, and
     * then onPaySuccess with price as an int; otherwise it calls onPayFail. Either way the
     * animation stops and the activity finishes, unless a callback or the price parse throws,
     * which skips finish.
     */
    private void query(String naf_orderId, String cp_orderId, final String price) {
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        button_close.setVisibility(View.INVISIBLE);

        LinearLayout loadingLinear = activity.findViewById(activity.getResources().getIdentifier("naf_commonsdk_loading_linear", "id", activity.getPackageName()));
        loadingLinear.setVisibility(View.VISIBLE);
        ImageView loadingImg = activity.findViewById(activity.getResources().getIdentifier("naf_commonsdk_loading_img", "id", activity.getPackageName()));
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("order_id", naf_orderId);
                        paramMap.put("cp_order_id", cp_orderId);
                        // A blocking network call, which is why it runs off the main thread.
                        OrderStatus orderStatus = CommonApiUtil.postNafCommonApi(iCommonInterface, CommonApis.BASIC_URL_ORDER_QUERY, paramMap, OrderStatus.class);
                        FLogger.d(TAG, orderStatus.toString());
                        try {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("orderId", cp_orderId);

                            if (orderStatus.isStauts()) {
                                resultJson.put("ext", "支付成功");
                                FLogger.w(TAG,"回调cp 支付成功:" + resultJson.toString());
                                NafChaActivity.globalListener.onPaySuc(resultJson.toString());
                                iPayStatusListener.onPaySuccess(Integer.valueOf(price));
                            } else {
                                resultJson.put("ext", "支付失败");
                                FLogger.w(TAG,"回调cp 支付失败:" + resultJson.toString());
                                NafChaActivity.globalListener.onPayFail(resultJson.toString());
                            }

                            animationDrawable.stop();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 1500);
    }

    /**
     * Back does not close the page directly. It starts the status query, which finishes the
     * activity when done, and isQuerying makes repeated presses do nothing.
     */
    @Override
    public void onBackPressed() {
        query(naf_orderId, cp_orderId, price);
    }


    /**
     * Registered as webView. Its annotated methods are called on a WebView background thread, not
     * on the UI thread.
     */
    public class DaqianCutJS {

        private Activity mContext;

        public DaqianCutJS(Activity context) {
            mContext = context;
        }

        @JavascriptInterface
        public void PayConfirm() {
            FLogger.e(TAG,"PayConfirm");
            // query changes views, so it is posted to the UI thread.
            UIUtil.runUI(mContext, new Runnable() {
                @Override
                public void run() {
                    query(naf_orderId, cp_orderId, price);
                }
            });
        }

        @JavascriptInterface
        public void payClick() {
            // Only logs; no payment step happens here.
            FLogger.i(TAG,"payClick");

        }

        @JavascriptInterface
        public void anLog(String evtId) {
            FLogger.i(TAG,"from js:" + evtId);
        }

    }
}
