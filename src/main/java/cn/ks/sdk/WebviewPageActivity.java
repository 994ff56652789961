/*
 * Shows one full-screen WebView with a close button and loads the address from getPageUrl;
 * subclasses hook in through configure and getPageUrl. onCreate calls configure before getPageUrl,
 * so a subclass can prepare state in configure that its URL depends on. Back steps through the
 * page history before the screen closes.
 */
package cn.ks.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ks.sdk.util.GetResouesId;
import cn.ks.sdk.util.ResIdManger;

/**
 * 应用内网页（公告、协议等），地址在 extra "webview_url"
 */
public class WebviewPageActivity extends Activity {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(this, ResIdManger.getResId(this, "layout", "qianxi_webview_page"), null);
        setContentView(root);
        webView = (WebView) GetResouesId.getView(root, this, "qianxi_webview", "id");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView; subclasses may replace
        // it in configure, which runs afterwards.
        webView.setWebViewClient(new WebViewClient());
        GetResouesId.getView(root, this, "qianxi_webview_close", "id").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must stay before loadUrl, because interfaces and clients added here only apply to
        // loads that come after.
        configure(webView);
        webView.loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("webview_url");
    }

    /**
     * 子页面在加载前加 JS 接口等
     */
    protected void configure(WebView webView) {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
