package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account server's init notice shows at start, its login notice after login; each is logged as shown. */
public class AccountNoticeJobTest extends JobTest {

    @Test
    public void initNoticeAtStartAndLoginNoticeAfterLogin() throws Exception {
        server.settings.accountInitNotice = "开服公告";
        server.settings.accountLoginNotice = "登录公告";
        realNamedAdult("player01");
        WFWebView.WFJSInterface game = startGame();
        assertTrue(waitFor(() -> textOf(latestDialog()).contains("开服公告")));
        loginWithAccount(game, "player01", "secret1");
        assertTrue(waitFor(() -> textOf(latestDialog()).contains("登录公告")));
        assertTrue(waitFor(() -> server.logs.stream().filter(l -> l.startsWith("notice_log")).count() == 2));
    }
}
