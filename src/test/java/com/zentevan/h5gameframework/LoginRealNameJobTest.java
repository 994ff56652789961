package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.LoginActivity;

/** With login_real_name_cfg 1, logging in without real-name verification requires it before the game hears of the login. */
public class LoginRealNameJobTest extends JobTest {

    @Test
    public void loginLeadsToRealNameVerification() throws Exception {
        server.settings.loginRealNameCfg = 1;
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        type(login, "qianxi_login_account_username", "player01");
        type(login, "qianxi_login_account_password", "secret1");
        click(login, "qianxi_login_account_login");

        assertTrue(waitFor(() -> textOf(latestDialog()).contains("请完善实名信息")));
        clickIn(latestDialog(), "qianxi_dialog_action");
        AccountActivity centre = driver.startNext(AccountActivity.class);
        assertTrue(waitFor(() -> view(centre, "qianxi_account_real_name_name") != null));
        assertTrue(driver.loadedUrls.stream().noneMatch(u -> u.startsWith("JavaScript:loginCallBack(")));
        type(centre, "qianxi_account_real_name_name", "张三");
        type(centre, "qianxi_account_real_name_id_number", "11010519491231002X");
        click(centre, "qianxi_account_real_name_commit");
        assertTrue(waitFor(centre::isFinishing));
        shadowOf(login).receiveResult(driver.lastStarted, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        gameCall("JavaScript:loginCallBack(0,");
        assertEquals("张三", server.accountNamed("player01").realName);
    }
}
