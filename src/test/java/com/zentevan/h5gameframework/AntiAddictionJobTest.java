package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** A minor with two minutes of play left is told so, and logged out when they run out. */
public class AntiAddictionJobTest extends JobTest {

    @Test
    public void theCountdownLogsAMinorOut() throws Exception {
        server.settings.minorPlaySeconds = 120;
        server.addAccount("young01", "secret1", idNumber(Calendar.getInstance().get(Calendar.YEAR) - 15, 1, 1));
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "young01", "secret1");
        assertTrue(textOf(latestDialog()).contains("2 分钟"));

        driver.idleFor(121 * 1000);
        android.app.Dialog forced = latestDialog();
        assertTrue(textOf(forced).contains("防沉迷系统"));
        clickIn(forced, "naf_commonsdk_tv_comfi");
        gameCall("JavaScript:loginCallBack(2,true)");
    }
}
