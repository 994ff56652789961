/*
 * Turns on visitor mode, logs in as a visitor and checks the new visitor account. It then shows
 * that paying as a visitor leads to a bind dialog, which can be dismissed and opened again. Last,
 * it checks that binding renames the account, so the next order meets the real-name refusal
 * instead.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.QianxiService;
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
        // No account is added in this test, so the only one on the server is taken to be the
        // visitor's.
        StandInServer.Account visitor = server.accounts.values().iterator().next();
        assertTrue(visitor.visitor && visitor.name.startsWith("vt"));

        // a visitor may not pay: binding a named account first lifts that
        game.WFPay(payJson(6));
        clickIn(latestDialog(), "qianxi_dialog_action");
        latestDialog().cancel(); // the back key: the bind dialog can be opened again
        game.WFPay(payJson(6));
        clickIn(latestDialog(), "qianxi_dialog_action");
        Dialog bind = latestDialog();
        ((TextView) bind.findViewById(idOf("qianxi_bind_account_username"))).setText("bound01");
        ((TextView) bind.findViewById(idOf("qianxi_bind_account_password"))).setText("secret1");
        clickIn(bind, "btn_bind_account");
        // visitor_up renames the same Account object in place, so the visitor reference taken
        // earlier sees the bound name.
        assertTrue(waitFor(() -> "bound01".equals(visitor.name) && QianxiService.mSession.visitorState == 0));
        game.WFPay(payJson(6));
        assertEquals("JavaScript:payCallBack(1,\"未实名认证\")", gameCall("JavaScript:payCallBack("));
    }

    private int idOf(String name) {
        return driver.app.getResources().getIdentifier(name, "id", driver.app.getPackageName());
    }
}
