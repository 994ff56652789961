package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The guide sent with the login verify reply shows in a dialog after login. */
public class GuideJobTest extends JobTest {

    @Test
    public void guideDialogShowsAfterLogin() throws Exception {
        server.settings.guideWechat = "zentevan_official";
        server.settings.guideQqGroup = "123456789";
        realNamedAdult("player01");
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        assertTrue(waitFor(() -> textOf(latestDialog()).contains("微信公众号：zentevan_official")
                && textOf(latestDialog()).contains("QQ群：123456789")));
    }
}
