package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.ks.sdk.LoginActivity;
import standin.StandInServer;

/**
 * A job driven end to end: the stand-in servers run, Robolectric starts the app from its manifest,
 * and the test acts as the H5 game (the ZenteVan bridge) and as a person on the SDK's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StandInServer server;
    protected AppDriver driver;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        driver = new AppDriver().grantPermissions();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app and waits until init has loaded the game page. */
    protected WFWebView.WFJSInterface startGame() throws Exception {
        driver.launch();
        assertTrue("game page loaded", waitFor(() -> driver.loadedUrls.stream().anyMatch(u -> u.startsWith("http://game.example/"))));
        return (WFWebView.WFJSInterface) shadowOf(driver.gameWebView()).getJavascriptInterface("ZenteVan");
    }

    protected boolean waitFor(Callable<Boolean> condition) throws Exception {
        return driver.runUntil(condition, 15000);
    }

    /** Waits until the game was called back with a script starting so, and returns it. */
    protected String gameCall(String prefix) throws Exception {
        assertTrue("game got " + prefix, waitFor(() -> driver.loadedUrls.stream().anyMatch(u -> u.startsWith(prefix))));
        return driver.loadedUrls.stream().filter(u -> u.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    /** The game asks to log in; returns the login screen the SDK opens. */
    protected LoginActivity openLogin(WFWebView.WFJSInterface game) throws Exception {
        game.WFLogin();
        LoginActivity[] login = new LoginActivity[1];
        assertTrue("login screen", waitFor(() -> (login[0] = driver.startNext(LoginActivity.class)) != null));
        return login[0];
    }

    /** Logs in on the account login screen, as a person would, and waits for the game's callback. */
    protected String loginWithAccount(WFWebView.WFJSInterface game, String name, String password) throws Exception {
        LoginActivity login = openLogin(game);
        type(login, "qianxi_login_account_username", name);
        type(login, "qianxi_login_account_password", password);
        click(login, "qianxi_login_account_login");
        return gameCall("JavaScript:loginCallBack(0,");
    }

    protected static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    protected static void click(Activity activity, String idName) {
        assertTrue(idName, view(activity, idName).performClick());
    }

    protected boolean toastShown(String text) throws Exception {
        return waitFor(() -> ShadowToast.showedToast(text));
    }
}
