/*
 * Bridges a customer-service web page to the host Activity: page script can close it, and
 * setGameUserToJs hands a role object to the page as JSON.
 */
package cn.ks.sdk.customer_service;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ks.sdk.entry.RoleForCustomerService;
import cn.ks.sdk.util.GsonUtil;

public class CustomerServiceJsInterface {

    private static Activity mActivity;
    private static CustomerServiceJsInterface instance;

    private CustomerServiceJsInterface() {
    }

    public static CustomerServiceJsInterface getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new CustomerServiceJsInterface();
        }
        return instance;
    }


    @JavascriptInterface
    public void closeWindow() {
        mActivity.finish();
    }

    /**
     * Serialises the role with GsonUtil, puts a backslash before each double quote, and passes the
     * text as the single-quoted second argument to the page's setData under the key user.
     */
    public void setGameUserToJs(WebView view, RoleForCustomerService gameUser) {
        String jsonStr = GsonUtil.GsonString(gameUser).replace("\"", "\\\"");
        view.loadUrl("javascript:setData('user','" + jsonStr + "')");
    }
}
