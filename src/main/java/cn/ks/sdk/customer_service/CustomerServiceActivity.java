/*
 * Opens the customer-service page at a fixed address in the shared WebView screen. configure reads
 * the saved role once and registers the customerService JS interface. Each time a page finishes
 * loading, that role is passed to the page through the interface.
 */
package cn.ks.sdk.customer_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ks.sdk.WebviewPageActivity;
import cn.ks.sdk.api.Constants;
import cn.ks.sdk.entry.RoleForCustomerService;
import cn.ks.sdk.util.GsonUtil;
import cn.ks.sdk.util.SpUtils;

/**
 * 客服中心网页：页面加载完后把保存的角色信息交给页面（setData）
 */
public class CustomerServiceActivity extends WebviewPageActivity {

    public static void lauch(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageUrl() {
        return Constants.CUSTOMER_SERVICE_URL;
    }

    @Override
    protected void configure(WebView webView) {
        final CustomerServiceJsInterface jsInterface = CustomerServiceJsInterface.getInstance(this);
        final RoleForCustomerService role = GsonUtil.GsonToBean(
                SpUtils.getStringValue(this, "userdata_params_for_customer_service"), RoleForCustomerService.class);
        webView.addJavascriptInterface(jsInterface, "customerService");
        // Replaces the plain client the base class set; navigation still stays in the WebView, and
        // finished loads now trigger the role hand-off.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes loading, always with the role read at
                // configure time.
                jsInterface.setGameUserToJs(view, role);
            }
        });
    }
}
