/*
 * A full-screen Activity that hosts an HTML5 game in a WebView and bridges the page to
 * NafCommonSdk. onCreate builds the layout, configures the WebView and then starts the SDK. The
 * SDK's initSuc callback supplies the game URL, which loadUrl opens with a random query parameter.
 * Visited pages form a doubly linked chain of WFUrlLogBean nodes anchored at currentPage, which
 * drives the back and forward bar. The page calls the SDK through the injected WFJSInterface, and
 * SDK results come back as calls to the page's loginCallBack, payCallBack and exitGame functions,
 * while every lifecycle callback is forwarded to the SDK.
 */
package com.zentevan.h5gameframework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.PhoneInfo;
import ks.sdk.common.utils.misc.UIUtil;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.proxy.NafCommonSdk;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WFWebView extends Activity {
    private WebView mWebView;
    /**
     * Set true only after onLoginSuc has built and sent the session; cleared in onLogout and
     * onPaySuc. The refresh button reads it to decide whether to log out of the SDK as well.
     */
    private boolean hasLogin=false;
    /**
     * Node of the navigation chain that matches the page now shown; null before the first page
     * starts and again after onLogout, so the next started page begins a fresh chain with no
     * parent.
     */
    private WFUrlLogBean currentPage;
    /**
     * Assigned first in onCreate because initView and setWebViewConfigs build views and paths from
     * it.
     */
    private Activity mActivity;
    /**
     * Stays null until initSuc, so a refresh before then makes loadUrl throw inside its try, log
     * the exception and load nothing.
     */
    private String gameUrl;//游戏连接
    private TextView goForwardText;
    private TextView goBackText;
    private Button btnRefresh;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which passes mActivity to every view it creates.
        mActivity=WFWebView.this;
        // Android requires window features to be requested before setContentView, which initView
        // calls, so this order cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化WebView的界面
        initView();
        //设置WebView的配置
        setWebViewConfigs();
        //初始化SDK并得到游戏连接，请求页面加载游戏
        initSDK();
    }

    private void initView(){
        LinearLayout linearLayoutMain=new LinearLayout(getApplicationContext());
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutMain.setOrientation(LinearLayout.VERTICAL);
        linearLayoutMain.setBackgroundColor(Color.WHITE);
        //create frame layout
        FrameLayout frameLayout=new FrameLayout(getApplicationContext());
        // Height 0 with weight 1 lets the game area take all the vertical space left after the 3
        // px divider and the 150 px button bar.
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.WHITE);
        //create web view
        mWebView=new WebView(mActivity);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
        //create loading text
        loadingText = new TextView(mActivity);
        loadingText.setText("Loading...");
        loadingText.setTextColor(Color.rgb(255,165,0));
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setBackgroundColor(Color.WHITE);
        // The loading label is a child of the WebView itself; onPageFinished hides it and the
        // refresh button shows it again.
        mWebView.addView(loadingText, new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(mWebView);
        //create refresh button
        btnRefresh=new Button(mActivity);
        btnRefresh.setText("重新加载游戏");
        // Shows the loading label, reloads with a new random parameter and hides itself. If a user
        // is logged in it also logs out with true, and onLogout then clears the history and calls
        // loginCallBack(2, ...).
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingText.setVisibility(View.VISIBLE);
                loadUrl();
                btnRefresh.setVisibility(View.INVISIBLE);
                if(hasLogin){
                    NafCommonSdk.getInstance().nafLogout(mActivity,true);
                }
            }
        });
        FrameLayout.LayoutParams layoutParam= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameLayout.addView(btnRefresh,layoutParam);
        // Stays hidden until onReceivedError shows it.
        btnRefresh.setVisibility(View.INVISIBLE);//先不显示
        linearLayoutMain.addView(frameLayout);//将FrameLayout添加到布局中；

        //创建一条水平的线
        View btnLine=new View(mActivity);
        btnLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,3));
        btnLine.setBackgroundColor(Color.GRAY);
        linearLayoutMain.addView(btnLine);//添加线到布局中

        LinearLayout linearLayoutForButton=new LinearLayout(getApplicationContext());
        // Fixed height of 150 in raw pixels, not density-independent units.
        linearLayoutForButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,150));
        linearLayoutForButton.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutForButton.setBackgroundColor(Color.rgb(176,196,222));
        //返回按钮
        goBackText = new TextView(mActivity);
        // Width 0 with weight 1 on both arrows splits the bar's width equally around the 3 px
        // middle line.
        goBackText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));
        goBackText.setText("<");
        goBackText.getPaint().setFakeBoldText(true);
        goBackText.setTextSize(35);
        goBackText.setTextColor(Color.GRAY);
        goBackText.setGravity(Gravity.CENTER);
        goBackText.setBackgroundColor(Color.WHITE);
        // Moves currentPage back one node but keeps that node's son link, so forward can return.
        // When the reload starts, onPageStarted finds the URL equal to currentPage's and only
        // refreshes button states instead of appending a node.
        goBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到上一个页面
                if(currentPage!=null && currentPage.getParentUrl()!=null){
                    // Steps to the parent node and reloads its stored URL.
                    currentPage=currentPage.getParentUrl();
                    mWebView.loadUrl(currentPage.getSelfUrl());
                }
            }
        });
        linearLayoutForButton.addView(goBackText);
        //竖线
        View midLine=new View(mActivity);
        midLine.setLayoutParams(new LinearLayout.LayoutParams(3, ViewGroup.LayoutParams.MATCH_PARENT));
        midLine.setBackgroundColor(Color.GRAY);
        linearLayoutForButton.addView(midLine);//添加线到布局中
        //前进按钮
        goForwardText = new TextView(mActivity);
        goForwardText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));
        goForwardText.setText(">");
        goForwardText.getPaint().setFakeBoldText(true);
        goForwardText.setTextSize(35);
        goForwardText.setTextColor(Color.GRAY);
        goForwardText.setGravity(Gravity.CENTER);
        goForwardText.setBackgroundColor(Color.WHITE);
        // Mirrors the back button by walking the son link. When there is no son it only greys the
        // arrow and makes it unclickable.
        goForwardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到下一个页面
                if(currentPage!=null && currentPage.getSonUrl()!=null){
                    currentPage=currentPage.getSonUrl();

                    // Any node reached by going forward normally has a parent, so back is enabled
                    // again before loading.
                    if(currentPage.getParentUrl()!=null){
                        goBackText.setTextColor(Color.BLACK);
                        goBackText.setClickable(true);
                    }
                    mWebView.loadUrl(currentPage.getSelfUrl());
                }else{
                    goForwardText.setTextColor(Color.GRAY);
                    goForwardText.setClickable(false);
                }
            }
        });
        linearLayoutForButton.addView(goForwardText);
        //将布局加入到主布局中
        linearLayoutMain.addView(linearLayoutForButton);
        //设置为界面内容
        setContentView(linearLayoutMain);
    }

    private void initSDK(){
        // SDK results arrive through this listener. Login, logout, pay and exit outcomes are
        // turned into JavaScript calls on the page.
        NafCommonSdk.getInstance().nafInit(mActivity, new INafsdkListener() {
            @Override
            public void initSuc(String h5Url) {
                try {
                    // On a decoding failure the raw URL is logged and still used.
                    h5Url= URLDecoder.decode(h5Url,"UTF-8");
                }catch (Exception e){
                    FLogger.e("naf_sdk",e.toString());
                }
                FLogger.e("naf_sdk","初始化成功："+h5Url);
                gameUrl=h5Url;
                loadUrl();
            }

            @Override
            public void initFailed(String msg) {
                FLogger.e("naf_sdk","初始化失败："+msg);
            }

            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onLoginSuc(String session) {//成功登录
                FLogger.e("naf_sdk","Login Success: "+session);
                try{
                    FLogger.e("naf_sdk",PhoneInfo.getInstance(mActivity).toString());
                    // The session must be a JSON object. Otherwise the JSONException is caught and
                    // logged, the page gets no login callback and hasLogin stays false. On
                    // success, device fields with a wf_ prefix are added before the object is
                    // sent.
                    JSONObject jb=new JSONObject(session);
                    jb.put("wf_model",PhoneInfo.model);
                    // org.json removes a key when put with a null value, so a missing IMSI is
                    // stored as the text "null" to keep the key present.
                    if(PhoneInfo.getInstance(mActivity).IMSI==null){
                        jb.put("wf_network_code","null");
                    }else{
                        jb.put("wf_network_code",PhoneInfo.getInstance(mActivity).IMSI);
                    }
                    jb.put("wf_network_type",PhoneInfo.getInstance(mActivity).getNetWorkType());
                    jb.put("wf_device_id",PhoneInfo.getInstance(mActivity).mac);
                    jb.put("wf_resolution",PhoneInfo.getInstance(mActivity).resolution);
                    jb.put("wf_os","Android"+PhoneInfo.getInstance(mActivity).androidVersion);
                    FLogger.e("naf_sdk",jb.toString());
                    // A javascript: URL runs loginCallBack in the page. The codes used here are 0
                    // with the session object, 1 with a quoted message and 2 with the relogin
                    // flag.
                    mWebView.loadUrl("JavaScript:loginCallBack(0,"+jb.toString()+")");
                    hasLogin=true;
                }catch(Exception e){
                    FLogger.e("naf_sdk",e.toString());
                }
            }

            @Override
            public void onLoginFailed(String msg) {//登录失败
                // JSONObject.quote escapes the message into a JavaScript string literal, so quotes
                // in msg cannot break the call.
                mWebView.loadUrl("JavaScript:loginCallBack(1,"+JSONObject.quote(msg)+")");
            }

            @Override
            public void onLogout(boolean isRelogin) {
                FLogger.e("naf_sdk","=========logout");
                // Dropping the chain discards back and forward history.
                currentPage=null;
                FLogger.e("naf_sdk","Clear url logs, now the logs is: "+currentPage);
                mWebView.loadUrl("JavaScript:loginCallBack(2,"+isRelogin+")");
                hasLogin=false;
            }

            @Override
            public void onPaySuc(final String result) {//支付成功
                // Both pay callbacks post to the UI thread before touching the WebView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is inserted unquoted, so it must already be a valid
                        // JavaScript expression such as a JSON object; the failure path quotes it
                        // instead.
                        mWebView.loadUrl("JavaScript:payCallBack(0,"+result+")");
                        hasLogin = false;
                    }
                });
            }

            @Override
            public void onPayFail(final String result) {//支付失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("JavaScript:payCallBack(1," + JSONObject.quote(result) + ")");
                    }
                });
            }

            @Override
            public void onExit() {
                // Hands exit to the page's exitGame function; the page can close the app through
                // WFExitGame.
                mWebView.loadUrl("JavaScript:exitGame()");
                FLogger.e("naf_sdk","=========exitGame");
            }
        });
    }

    /**
     * Must run after initView, since mWebView is created there.
     */
    private void setWebViewConfigs(){
        //WebView的渲染优先级设为高
        mWebView.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //让JavaScript可以自动打开windows；
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //文字缩放固定为100%
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小；
        // Cached resources are used whenever present, regardless of expiry. The random r parameter
        // that loadUrl appends gives each launch a new entry URL, so that page itself misses this
        // cache.
        mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //启动缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        //缓存路径
        mWebView.getSettings().setAppCachePath(mActivity.getFilesDir().getAbsolutePath() + "/static");
        //设置最大的缓存空间为50M
        mWebView.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
        //不要滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //启用插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持viewport
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);          //支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);   //启用内置缩放装置
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
        //把整个网页适配到屏幕宽度
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //只查询是否支持多窗口，不做设置
        mWebView.getSettings().supportMultipleWindows();
        mWebView.getSettings().setAllowFileAccess(true);              //设置可以访问文件
        //需要初始焦点
        mWebView.getSettings().setNeedInitialFocus(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);    //支持自动加载图片
        //取消滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        //可获取焦点
        mWebView.setFocusable(true);
        //设置下载的监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                //用系统的浏览器进行下载
                try {
                    // Any download the page starts is handed to whatever app handles ACTION_VIEW
                    // for the URL. If none exists, the exception is logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){
                    FLogger.e("naf_sdk",e.toString());
                }
            }
        });
        //添加与js交互的接口类
        mWebView.addJavascriptInterface(new WFJSInterface(mActivity), "ZenteVan");//JS中通过 ZenteVan 调用

        //根据屏幕密度设置默认缩放
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int density = metrics.densityDpi;

        // Exact density matches only: 240 dpi gets FAR and 160 dpi gets MEDIUM. Every other value,
        // including 320 or 480 dpi, falls to CLOSE.
        if (density == DisplayMetrics.DENSITY_HIGH) {
            mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            //通过缓存拦截请求
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both overloads let the cache library answer the request. A null return, as usual
                // for this callback, lets the WebView fetch it normally. This overload covers API
                // 21 and later, and the String overload covers older devices.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
                //记录请求
                FLogger.e("naf_sdk",request.toString());
                // Only logs the request; super returns false, so the WebView still loads the URL
                // itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FLogger.e("naf_sdk",url);
                // Any finished page load hides the loading label.
                loadingText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FLogger.e("naf_sdk",url);
                // Example: loading A then B gives the chain A<->B with current B and back enabled.
                // Pressing back sets current to A; when A starts here it matches, so back is
                // greyed (no parent) and forward is enabled (son B). Any URL that differs, for
                // example after a redirect, is appended as a new node.
                if(currentPage!=null && currentPage.getSelfUrl().equals(url)){//相同就不加进来
                    if(currentPage.getParentUrl()==null){
                        goBackText.setTextColor(Color.GRAY);
                        goBackText.setClickable(false);
                    }
                    if(currentPage.getSonUrl()!=null){
                        goForwardText.setTextColor(Color.BLACK);
                        goForwardText.setClickable(true);
                    }else{
                        goForwardText.setTextColor(Color.GRAY);
                        goForwardText.setClickable(false);
                    }
                }else{//不同就加进来

                    // The new node becomes the parent's son, replacing any earlier forward branch.
                    // Forward is then disabled because the new node has no son.
                    WFUrlLogBean wfUrlLogBean=new WFUrlLogBean();
                    wfUrlLogBean.setSelfUrl(url);
                    wfUrlLogBean.setParentUrl(currentPage);
                    if(currentPage!=null){
                        currentPage.setSonUrl(wfUrlLogBean);

                        goBackText.setTextColor(Color.BLACK);
                        goBackText.setClickable(true);
                    }
                    currentPage=wfUrlLogBean;
                    goForwardText.setTextColor(Color.GRAY);
                    goForwardText.setClickable(false);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // On API 21 and later this allows mixed content for later loads and cancels the
                // request that hit the SSL error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failed subresources, so one broken image or script
                // is enough to show the reload button.
                btnRefresh.setVisibility(View.VISIBLE);
            }
        });
        //禁止过度滚动效果
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //设置WebChromeClient
        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Appends r with & or ? depending on whether the URL already has a query. Example: "game.html"
     * becomes "game.html?r=53124678". (random*9+1) lies in [1,10), and times 10,000,000 with
     * truncation gives an eight-digit value from 10000000 to 99999999.
     */
    private void loadUrl(){
        try {
            //追加随机参数r
            String url;
            if (gameUrl.contains("?")) {
                url = gameUrl + "&r=" + (int) ((Math.random() * 9 + 1) * 10000000);
            } else {
                url = gameUrl + "?r=" + (int) ((Math.random() * 9 + 1) * 10000000);
            }
            FLogger.e("naf_sdk","========> loadUrl: "+url);
            mWebView.loadUrl(url);
        }catch(Exception e){
            FLogger.e("naf_sdk",e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This and the following lifecycle overrides call super first and then forward the same
        // event to the SDK.
        NafCommonSdk.getInstance().onConfigurationChanged(mActivity,newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NafCommonSdk.getInstance().onWindowFocusChanged(mActivity,hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the back key neither closes the Activity nor navigates the
        // WebView. It only asks the SDK to start its exit flow on the UI thread.
        UIUtil.runUI(mActivity, new Runnable() {
            @Override
            public void run() {
                NafCommonSdk.getInstance().nafExit(mActivity);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        NafCommonSdk.getInstance().onPause(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NafCommonSdk.getInstance().onResume(mActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NafCommonSdk.getInstance().onStart(mActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NafCommonSdk.getInstance().onStop(mActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NafCommonSdk.getInstance().onRestart(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NafCommonSdk.getInstance().onDestroy(mActivity);
        // The WebView is destroyed after the SDK has received onDestroy.
        mWebView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NafCommonSdk.getInstance().onActivityResult(mActivity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NafCommonSdk.getInstance().onRequestPermissionsResult(mActivity,requestCode,permissions,grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NafCommonSdk.getInstance().onNewIntent(mActivity,intent);
    }

    /**
     * The field initializer runs when the object is constructed, before onCreate, so it is already
     * set when setWebViewConfigs installs it. Every override only delegates to the default
     * behaviour.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert( view,  url,  message,  result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * The methods reach the SDK and the UI thread through the enclosing Activity's mActivity.
     */
    public class WFJSInterface { //供JS调用的接口
        private Activity context;

        public WFJSInterface() {

        }

        public WFJSInterface(Activity context) {
            this.context = context;
        }

        /*
            登录
         */
        @JavascriptInterface
        public void WFLogin() {
            // Called directly on the JavaScript bridge thread; the outcome returns through
            // onLoginSuc or onLoginFailed.
            NafCommonSdk.getInstance().nafLogin(mActivity);
        }

        /*
            注销
         */
        @JavascriptInterface
        public void WFSwitchAccount() {
            //无参数
            WFWebView.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bridge thread is not the UI thread, so logout is posted to it.
                    NafCommonSdk.getInstance().nafLogout(WFWebView.this.mActivity,false);
                }
            });
        }

        /*
            支付
         */
        @JavascriptInterface
        public void WFPay(String payInfo) {//参数为JSON字符串
            // payInfo must be a JSON object using the exact key names below, with numeric fields
            // holding ints. A missing key or wrong type throws; the exception is logged and the
            // later fields stay unset, yet nafPay is still called with those partial params.
            NafPayParams payParams=new NafPayParams();
            try{
                FLogger.e("naf_sdk","Pay params: =====>"+payInfo);
                JSONObject jsonObject=new JSONObject(payInfo);
                FLogger.e("naf_sdk","Pay params: ===================>"+jsonObject.toString());
                payParams.setBuyNum(jsonObject.getInt("BuyNum"));
                payParams.setCallBackUrl(jsonObject.getString("CallBackUrl"));
                payParams.setExtension(jsonObject.getString("Extension"));
                payParams.setOrderId(jsonObject.getString("OrderId"));
                payParams.setPartyName(jsonObject.getString("PartyName"));
                payParams.setPer_price(jsonObject.getInt("Per_price"));
                payParams.setProductDesc(jsonObject.getString("ProductDesc"));
                payParams.setProductId(jsonObject.getString("ProductId"));
                payParams.setProductName(jsonObject.getString("ProductName"));
                payParams.setRatio(jsonObject.getInt("Ratio"));
                payParams.setRemainCoinNum(jsonObject.getInt("RemainCoinNum"));
                payParams.setRoleId(jsonObject.getString("RoleId"));
                payParams.setRoleLevel(jsonObject.getInt("RoleLevel"));
                payParams.setRoleName(jsonObject.getString("RoleName"));
                payParams.setServerId(jsonObject.getInt("ServerId"));
                payParams.setServerName(jsonObject.getString("ServerName"));
                // Time is read as text and parsed with Long.valueOf, so "123" becomes 123L. Text
                // that is not numeric throws and ends the parsing here.
                payParams.setTime(Long.valueOf(jsonObject.getString("Time")));
                payParams.setTotalPrice(jsonObject.getInt("TotalPrice"));
                payParams.setVip(jsonObject.getString("Vip"));
            }catch(Exception e){
                FLogger.e("naf_sdk","Pay Error:" + e.toString());
            }
            NafCommonSdk.getInstance().nafPay(WFWebView.this.mActivity, payParams);
        }

        /*
            角色数据上报
         */
        @JavascriptInterface
        public void WFSubmitRoleInfo(String roleInfo) {
            NafUserExtraData userExtraData=new NafUserExtraData();
            try{
                JSONObject jsonObject=new JSONObject(roleInfo);
                FLogger.e("naf_sdk","Submit RoleInfo:"+jsonObject);
                userExtraData.setDataType(jsonObject.getInt("DataType"));

                userExtraData.setServerId(jsonObject.getInt("ServerId"));
                userExtraData.setServerName(jsonObject.getString("ServerName"));
                userExtraData.setRoleId(jsonObject.getString("RoleId"));
                userExtraData.setRoleName(jsonObject.getString("RoleName"));

                userExtraData.setRoleLevel(jsonObject.getInt("RoleLevel"));
                userExtraData.setProfessionId(jsonObject.getInt("ProfessionId"));
                userExtraData.setProfession(jsonObject.getString("Profession"));
                userExtraData.setPower(jsonObject.getInt("Power"));
                userExtraData.setVip(jsonObject.getInt("Vip"));
                userExtraData.setRoleGender(jsonObject.getString("RoleGender"));
                userExtraData.setPayTotal(jsonObject.getInt("PayTotal"));
                userExtraData.setRemainCoinNum(jsonObject.getInt("RemainCoinNum"));
                userExtraData.setPartyId(jsonObject.getInt("PartyId"));
                userExtraData.setPartyName(jsonObject.getString("PartyName"));
                userExtraData.setPartyRoleId(jsonObject.getInt("PartyRoleId"));
                userExtraData.setPartyRoleName(jsonObject.getString("PartyRoleName"));
                // An empty RoleCreateTime is sent as 0. Any other text must parse as an int, or
                // the remaining setters, including balance and friendship, are skipped.
                if(jsonObject.getString("RoleCreateTime").equals("")){
                    userExtraData.setRoleCreateTime(0);
                }else{
                    userExtraData.setRoleCreateTime(Integer.valueOf(jsonObject.getString("RoleCreateTime")));
                }
                // Balance and friendship are always fixed values rather than taken from the page.
                userExtraData.setBanlance("0");
                userExtraData.setFriendShip("无");

                // RoleLevelUpTime is read only for the level-up data type, so other types may omit
                // that key.
                if(jsonObject.getInt("DataType")==NafUserExtraData.TYPE_LEVEL_UP){
                    userExtraData.setRoleLevelUpTime(Integer.valueOf(jsonObject.getString("RoleLevelUpTime")));
                }
            }catch(Exception e){
                FLogger.e("naf_sdk","Submit RoleInfo Error:"+e.toString());
            }
            // Submits even after a parse error, carrying whatever fields were set before it.
            NafCommonSdk.getInstance().nafSubmitData(WFWebView.this.mActivity,userExtraData);
        }

        @JavascriptInterface
        public void WFExitGame() {
            FLogger.e("naf_sdk","!!!!!!!!!!!");
            finish();
            // Ends the whole process immediately after finish() is requested.
            System.exit(0);
        }
    }
}
