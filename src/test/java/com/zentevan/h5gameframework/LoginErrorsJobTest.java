/*
 * One login screen checks three refusals in turn: an empty form, a wrong password and registering
 * a taken name; each shows a toast, and none makes a login callback to the game.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;

/** What the login and register screens refuse, and what the server refuses, reaches the person, not the game. */
public class LoginErrorsJobTest extends JobTest {

    @Test
    public void emptyFieldsWrongPasswordAndATakenNameAreRefused() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);

        // Submits with both fields still empty.
        click(login, "qianxi_login_account_login");
        assertTrue(toastShown("账号或密码不能为空"));

        type(login, "qianxi_login_account_username", "player01");
        type(login, "qianxi_login_account_password", "wrong99");
        click(login, "qianxi_login_account_login");
        assertTrue(toastShown("账号登录失败, 用户名或密码错误"));

        // Switches the same screen to its register form, reusing the name added at the start.
        click(login, "qianxi_login_account_fast_register");
        type(login, "qianxi_register_account_username", "player01");
        type(login, "qianxi_register_account_password", "secret1");
        click(login, "qianxi_register_account_register");
        assertTrue(toastShown("账号注册失败, 用户名已存在"));
        assertTrue(driver.loadedUrls.stream().noneMatch(u -> u.startsWith("JavaScript:loginCallBack")));
    }
}
