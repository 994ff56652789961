/*
 * With H5 payment on, an adult's order opens the pay page activity; confirming there without a
 * paid order gives the game a failed payCallBack carrying its order id.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;

import ks.sdk.common.components.NafChaActivity;

/** An order paid on the H5 pay page: not paid on the stand-in, so the game hears of a failure. */
public class H5PayJobTest extends JobTest {

    @Test
    public void payThroughTheH5PageEndsUnpaid() throws Exception {
        server.settings.h5Pay = true;
        realNamedAdult("player01");
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        game.WFPay(payJson(6));

        NafChaActivity[] page = new NafChaActivity[1];
        assertTrue(waitFor(() -> (page[0] = driver.startNext(NafChaActivity.class)) != null));
        android.webkit.WebView web = AppDriver.find(page[0].getWindow().getDecorView(), android.webkit.WebView.class);
        // The page is loaded from the billing host with ct=wap and a p parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://billing-host.example/?ct=wap&p="));
        ((NafChaActivity.DaqianCutJS) shadowOf(web).getJavascriptInterface("webView")).PayConfirm();
        // Confirms as the page's script would, then lets 1.6 seconds pass so delayed main-looper
        // tasks run.
        driver.idleFor(1600);

        String call = gameCall("JavaScript:payCallBack(");
        // The callback is payCallBack(code,"json"); the text after the first comma, minus the
        // closing parenthesis, is a quoted JSON string, so nextValue unquotes it before parsing.
        JSONObject result = new JSONObject(new org.json.JSONTokener(call.substring(call.indexOf(',') + 1, call.length() - 1)).nextValue().toString());
        assertEquals("cp-1", result.getString("orderId"));
        assertEquals("支付失败", result.getString("ext"));
        assertTrue(call.startsWith("JavaScript:payCallBack(1,"));
    }
}
