package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;

public class RegisterJobTest extends JobTest {

    @Test
    public void accountRegisterLogsTheNewAccountIn() throws Exception {
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        click(login, "qianxi_login_account_fast_register");
        type(login, "qianxi_register_account_username", "newplayer1");
        type(login, "qianxi_register_account_password", "secret1");
        click(login, "qianxi_register_account_register");
        String call = gameCall("JavaScript:loginCallBack(0,");
        assertNotNull(server.accountNamed("newplayer1"));
        // The uid comes from the server's counter, so the callback's userId is checked against the
        // stored account rather than a fixed value.
        assertEquals(true, call.contains("\"userId\":\"" + server.accountNamed("newplayer1").uid + "\""));
    }
}
