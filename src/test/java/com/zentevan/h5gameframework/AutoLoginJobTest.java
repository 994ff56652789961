/*
 * Saves a session for an existing account before start, so the login screen opens on its
 * auto-login view and, with no typing, the game receives a successful login callback.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.db.UserDataBase;
import cn.ks.sdk.entry.Session;

public class AutoLoginJobTest extends JobTest {

    @Test
    public void theSavedAccountLogsInByItself() throws Exception {
        server.addAccount("player01", "secret1", null);
        Session saved = new Session();
        saved.userName = "player01";
        saved.password = "secret1";
        UserDataBase.getInstance(driver.app).update(saved);

        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        assertTrue(view(login, "qianxi_login_auto_account").isShown());
        // Advances the main looper 2.1 seconds so that delayed tasks, such as the auto login, get
        // to run.
        driver.idleFor(2100);
        gameCall("JavaScript:loginCallBack(0,");
        assertTrue(toastShown("自动登录成功"));
    }
}
