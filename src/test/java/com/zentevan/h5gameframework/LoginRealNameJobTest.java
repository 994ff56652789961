/*
 * Submitting the login form for an unverified account raises a dialog instead of a callback; its
 * action leads to the real-name form, and the game gets a successful login only once that form is
 * sent.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;

/** With login_real_name_cfg 1, logging in without real-name verification requires it before the game hears of the login. */
public class LoginRealNameJobTest extends JobTest {

    @Test
    public void loginLeadsToRealNameVerification() throws Exception {
        server.settings.loginRealNameCfg = 1;
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = submitLogin(game, "player01", "secret1");

        assertTrue(waitFor(() -> textOf(latestDialog()).contains("请完善实名信息")));
        assertTrue(driver.loadedUrls.stream().noneMatch(u -> u.startsWith("JavaScript:loginCallBack(")));
        clickIn(latestDialog(), "qianxi_dialog_action");
        // The login screen is the caller that receives the centre's result.
        submitRealName(login);
        gameCall("JavaScript:loginCallBack(0,");
        assertEquals("张三", server.accountNamed("player01").realName);
    }
}
