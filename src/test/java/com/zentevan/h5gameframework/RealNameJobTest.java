/*
 * Logs in with an account that has no real name, pays, and checks that the game gets the server's
 * refusal. It then follows the dialog to real-name verification and checks that the server now
 * stores the account as an adult.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import cn.ks.sdk.AccountActivity;

/** An order from an account without real-name verification is refused; verifying then succeeds. */
public class RealNameJobTest extends JobTest {

    @Test
    public void aRefusedOrderLeadsToRealNameVerification() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        game.WFPay(payJson(6));
        assertEquals("JavaScript:payCallBack(1,\"未实名认证\")", gameCall("JavaScript:payCallBack("));

        clickIn(latestDialog(), "qianxi_dialog_action");
        AccountActivity centre = submitRealName(driver.controller.get());
        assertTrue(toastShown("实名认证成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertTrue(server.accountNamed("player01").age >= 18);
    }
}
