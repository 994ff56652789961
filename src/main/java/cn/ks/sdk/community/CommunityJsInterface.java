/*
 * Bridges a community web page to the host Activity: page script can close the Activity, copy a
 * link to the clipboard, or ask for a WeChat timeline or chat share by passing a JSON string.
 * Shares go through share, which loads a social module by reflection and hands it a dynamic-proxy
 * listener; ShareStateHandler turns that listener's callbacks into shareCallback, which calls the
 * page's androidShare function. The instance and the Activity are static and shared, so setWebView
 * must come before any share whose result the page should get, and setAppId or initShare before
 * share or a null app id is passed on.
 */
package cn.ks.sdk.community;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ks.sdk.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class CommunityJsInterface {

    /**
     * Static and overwritten by every getInstance call, so all methods act on the Activity passed
     * most recently.
     */
    private static Activity mActivity;
    private WebView mWebView;
    private static CommunityJsInterface instance;
    private String ksAppId;
    private Context context;

    private CommunityJsInterface() {
    }

    /**
     * Returns the one shared instance, created on the first call; the activity argument replaces
     * mActivity even when the instance already exists.
     */
    public static CommunityJsInterface getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new CommunityJsInterface();
        }
        return instance;
    }

    public void setWebView(WebView view) {
        this.mWebView = view;
    }

    @JavascriptInterface
    public void closeWindow() {
        Logger.d("js调用finish");
        mActivity.finish();
    }

    /**
     * copy url to clipboard.
     *
     * @param url
     */
    @JavascriptInterface
    public void copyLink(String url) {
        ClipboardManager cm = (ClipboardManager) mActivity.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", url);
        cm.setPrimaryClip(mClipData);
    }

    @JavascriptInterface
    public void wechatTimeline(String paramJson) {
        Logger.d(paramJson);
        try {
            // getString throws if title, desc, link or imgUrl is missing, so the catch below
            // prints it and no share starts; the local image path is always empty.
            JSONObject jsonObject = new JSONObject(paramJson);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.getString("imgUrl");
            share(title, desc, link, imgUrl, "", "WEIXIN_FRIEND_ZONE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wechatSesison(String paramJson) {
        Logger.d(paramJson);
        try {
            // Same parsing as wechatTimeline; only the share type differs.
            JSONObject jsonObject = new JSONObject(paramJson);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.getString("imgUrl");
            share(title, desc, link, imgUrl, "", "WEIXIN_FRIEND");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppId(String ksappid) {
        this.ksAppId = ksappid;
    }

    public void initShare(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    /**
     * Every class, constructor and method here is looked up by name at runtime, so if the social
     * module is not in the app the lookup throws, the catch only prints the stack trace, and the
     * page gets no callback.
     */
    public void share(String title, String desc, String url, String imageUrl, String imagePath, String shareType) {
        try {
            // 通过反射调用分享模块，未集成时不产生编译依赖
            Class<?> managerClass = Class.forName("com.kaiser.social.KaiserSsoShareManager");
            Class<?> listenerClass = Class.forName("com.kaiser.social.KaiserSsoShareManager$ShareStateListener");
            Class<?> shareContentClass = Class.forName("com.kaiser.social.model.KaiserShareContentWebPage");
            Constructor<?> contentConstructor = shareContentClass.getConstructor(String.class, String.class,
                    String.class, String.class, String.class, String.class);
            // Constructor arguments go in the order app id, title, desc, url, image url, image
            // path; ksAppId stays null until setAppId or initShare runs.
            Object shareContent = contentConstructor.newInstance(ksAppId, title, desc, url, imageUrl, imagePath);
            ShareStateHandler handler = new ShareStateHandler();
            Object shareStateListener = Proxy.newProxyInstance(CommunityJsInterface.class.getClassLoader(),
                    new Class[]{listenerClass}, handler);
            Method shareMethod = managerClass.getDeclaredMethod("share", Activity.class, String.class, Object.class,
                    listenerClass);
            shareMethod.setAccessible(true);
            // A new manager is created through its no-argument constructor for each share.
            shareMethod.invoke(managerClass.newInstance(), mActivity, shareType, shareContent, shareStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until setWebView has supplied a view. JSONObject.quote turns msg into a quoted
     * JS string, so state 1 with 分享成功 runs androidShare(1,"分享成功").
     */
    public void shareCallback(int state, final String msg) {
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl("javascript:androidShare(" + state + "," + JSONObject.quote(msg) + ")");
    }

    // 分享结果监听的动态代理
    public class ShareStateHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            String name = method.getName();

            // Only the method name is checked: onError sends state 0 with the listener's second
            // argument appended, onCancel sends 2, onSuccess sends 1; other methods send nothing
            // and get null back.
            if (name.equals("onError")) {
                Logger.d("分享失败:" + args[1]);

                shareCallback(0, "分享失败:" + args[1]);

            } else if (name.equals("onCancel")) {
                Logger.d("分享取消");
                shareCallback(2, "分享取消");
            } else if (name.equals("onSuccess")) {
                Logger.d("分享成功");
                shareCallback(1, "分享成功");
            }
            return null;
        }
    }

}
