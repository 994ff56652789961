/*
 * An account whose ID number puts its holder at fifteen this year logs in, and its order fails
 * with payCallBack code 1 and a dialog.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** A minor's order is refused with the anti-addiction notice. */
public class MinorOrderJobTest extends JobTest {

    @Test
    public void aMinorCannotPay() throws Exception {
        // Born on January 1 of the year fifteen years back, so fifteen from that day on.
        server.addAccount("young01", "secret1", idNumber(Calendar.getInstance().get(Calendar.YEAR) - 15, 1, 1));
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "young01", "secret1");
        game.WFPay(payJson(6));
        assertEquals("JavaScript:payCallBack(1,\"未成年\")", gameCall("JavaScript:payCallBack("));
        assertTrue(textOf(latestDialog()).contains("防沉迷系统"));
    }
}
