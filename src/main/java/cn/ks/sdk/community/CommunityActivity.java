/*
 * Opens the community page in the shared WebView screen. configure loads the saved community user
 * JSON, falling back to an empty object when it is missing or unreadable, and registers the
 * community JS interface. getPageUrl, which onCreate calls after configure, turns every key of
 * that object into a query parameter.
 */
package cn.ks.sdk.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.ks.sdk.WebviewPageActivity;
import cn.ks.sdk.api.Constants;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.SpUtils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 社区网页：保存的社区用户信息作为参数带给页面，页面通过 JS 接口关闭、复制链接、分享
 */
public class CommunityActivity extends WebviewPageActivity {
    private JSONObject user;

    public static void lauch(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void configure(WebView webView) {
        try {
            user = new JSONObject(SpUtils.getStringValue(this, "userdata_params_for_community"));
        } catch (Exception e) {
            user = new JSONObject();
        }
        CommunityJsInterface jsInterface = CommunityJsInterface.getInstance(this);
        jsInterface.setWebView(webView);
        // optString gives "" when channelId is absent.
        jsInterface.initShare(user.optString("channelId"));
        webView.addJavascriptInterface(jsInterface, "community");
    }

    @Override
    protected String getPageUrl() {
        StringBuilder url = new StringBuilder(Constants.COMMUNITY_URL);
        Iterator<String> keys = user.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                // The first parameter gets '?' and later ones '&', or '&' from the start if the
                // base URL already holds '?'. Values are UTF-8 URL-encoded but keys are not, so
                // {"a":"1","b":"x y"} gives a=1 and b=x+y.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                        .append(URLEncoder.encode(user.optString(key), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding error stops the loop, keeping only the parameters appended so far.
            Logger.d(e.toString());
        }
        return url.toString();
    }
}
