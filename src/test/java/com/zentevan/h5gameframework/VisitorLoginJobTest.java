package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;
import standin.StandInServer;

public class VisitorLoginJobTest extends JobTest {

    @Test
    public void visitorLoginMakesAVisitorAccountForThisDevice() throws Exception {
        server.settings.visitorMode = true;
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        assertEquals(View.VISIBLE, view(login, "qianxi_login_account_tourist").getVisibility());
        click(login, "qianxi_login_account_tourist");
        gameCall("JavaScript:loginCallBack(0,");
        StandInServer.Account visitor = server.accounts.values().iterator().next();
        assertTrue(visitor.visitor && visitor.name.startsWith("vt"));
    }
}
