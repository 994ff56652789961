package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

/**
 * An order for the channel's charge view: the charge plugin is missing, so its installer opens;
 * when the game comes back the order is still unpaid.
 */
public class ChargeViewPayJobTest extends JobTest {

    @Test
    public void payThroughTheChargeViewEndsUnpaid() throws Exception {
        realNamedAdult("player01");
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        game.WFPay(payJson(6));

        Intent[] installer = new Intent[1];
        assertTrue(waitFor(() -> (installer[0] = shadowOf(driver.app).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        driver.controller.pause().resume();
        assertEquals("JavaScript:payCallBack(1,\"{\\\"orderId\\\":\\\"cp-1\\\",\\\"ext\\\":\\\"支付失败\\\"}\")",
                gameCall("JavaScript:payCallBack("));
    }
}
