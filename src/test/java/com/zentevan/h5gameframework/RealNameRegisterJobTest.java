package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import cn.ks.sdk.LoginActivity;
import standin.StandInServer;

/** With reg_ui_cfg 1 the register button opens the real-name register screen, which fills in a password. */
public class RealNameRegisterJobTest extends JobTest {

    @Test
    public void registeringWithAnIdNumberMakesARealNamedAccount() throws Exception {
        server.settings.regUiCfg = 1;
        server.settings.regAutoPasswdCfg = 1;
        WFWebView.WFJSInterface game = startGame();
        LoginActivity login = openLogin(game);
        click(login, "qianxi_login_account_fast_register");
        // The username is not typed here; it is read back so the server account can be found under
        // the name the screen filled in.
        String name = ((TextView) view(login, "qianxi_register_real_account_name_username")).getText().toString();
        assertTrue(((TextView) view(login, "qianxi_register_real_name_account_password")).getText().length() >= 6);
        type(login, "qianxi_register_real_name", "张三");
        type(login, "qianxi_register_real_name_id_number", idNumber(1990, 5, 17));
        click(login, "qianxi_register_real_name_account_register");
        // Waiting for a successful login callback means the register request has reached the
        // server before the account is read.
        gameCall("JavaScript:loginCallBack(0,");
        StandInServer.Account account = server.accountNamed(name);
        assertEquals("张三", account.realName);
        assertTrue(account.age >= 18);
    }
}
