package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.ks.sdk.AccountActivity;

/** The account centre's switch account logs out for a new login; so does the game's own switch. */
public class LogoutJobTest extends JobTest {

    @Test
    public void switchAccountAndLogout() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");

        AccountActivity centre = openAccountCentre();
        clickRow(centre, 7);
        clickIn(latestDialog(), "qianxi_hint_right");
        gameCall("JavaScript:loginCallBack(2,true)");
        assertTrue(centre.isFinishing());

        driver.loadedUrls.clear();
        loginWithAccount(game, "player01", "secret1");
        game.WFSwitchAccount();
        gameCall("JavaScript:loginCallBack(2,false)");
    }
}
