/*
 * Requesting a code makes the server record one for the number, and typing that code back logs in
 * the account whose phone matches, with its uid as userId.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;

public class PhoneLoginJobTest extends JobTest {

    @Test
    public void phoneLoginWithTheTextedCode() throws Exception {
        // The account's name and phone are the same number, so accountNamed can look it up later.
        server.addAccount("13800138000", "secret1", null).phone = "13800138000";
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        click(login, "qianxi_login_account_phone_login");
        type(login, "qianxi_login_phone_number", "13800138000");
        click(login, "qianxi_login_phone_get_code");
        assertTrue(waitFor(() -> server.lastCode("13800138000") != null));
        assertTrue(toastShown("验证码已发送"));
        type(login, "qianxi_login_phone_code", server.lastCode("13800138000"));
        click(login, "qianxi_login_phone_game_login");
        assertTrue(gameCall("JavaScript:loginCallBack(0,").contains("\"userId\":\"" + server.accountNamed("13800138000").uid + "\""));
    }
}
