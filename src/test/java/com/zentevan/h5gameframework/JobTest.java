package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.LoginActivity;
import cn.ks.sdk.ui.floatview.FlyingBall;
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
        submitLogin(game, name, password);
        return gameCall("JavaScript:loginCallBack(0,");
    }

    /** Opens the login screen and submits the account login form; returns the screen. */
    protected LoginActivity submitLogin(WFWebView.WFJSInterface game, String name, String password) throws Exception {
        LoginActivity login = openLogin(game);
        type(login, "qianxi_login_account_username", name);
        type(login, "qianxi_login_account_password", password);
        click(login, "qianxi_login_account_login");
        return login;
    }

    /**
     * Fills in the real-name page that the caller opened in the account centre, submits it, and hands
     * the centre's result back to the caller, as Android would; returns the finished centre.
     */
    protected AccountActivity submitRealName(Activity caller) throws Exception {
        AccountActivity centre = driver.startNext(AccountActivity.class);
        assertTrue(waitFor(() -> view(centre, "qianxi_account_real_name_name") != null));
        type(centre, "qianxi_account_real_name_name", "张三");
        type(centre, "qianxi_account_real_name_id_number", "11010519491231002X");
        click(centre, "qianxi_account_real_name_commit");
        assertTrue(waitFor(centre::isFinishing));
        shadowOf(caller).receiveResult(driver.lastStarted, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        return centre;
    }

    /** An adult who has passed real-name verification, as if registered earlier. */
    protected StandInServer.Account realNamedAdult(String name) {
        return server.addAccount(name, "secret1", "11010519491231002X");
    }

    /** A valid ID number (check digit included) of someone born on the given day. */
    protected static String idNumber(int year, int month, int day) {
        String body = String.format("110105%04d%02d%02d002", year, month, day);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The floating ball's window view. */
    protected static View floatingBall() throws Exception {
        java.lang.reflect.Field field = FlyingBall.class.getDeclaredField("view");
        field.setAccessible(true);
        return (View) field.get(FlyingBall.getInstance());
    }

    /** A person taps the floating ball; returns the account centre it opens, once loaded. */
    protected AccountActivity openAccountCentre() throws Exception {
        ImageView ball = AppDriver.find(floatingBall(), ImageView.class);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AccountActivity[] centre = new AccountActivity[1];
        assertTrue("account centre", waitFor(() -> (centre[0] = driver.startNext(AccountActivity.class)) != null));
        assertTrue("account page", waitFor(() -> ((ViewGroup) view(centre[0], "qianxi_item_layout")) != null
                && ((ViewGroup) view(centre[0], "qianxi_item_layout")).getChildCount() > 0));
        return centre[0];
    }

    /** Clicks row n of the account page (each row is followed by a divider). */
    protected static void clickRow(AccountActivity centre, int n) {
        assertTrue(((ViewGroup) view(centre, "qianxi_item_layout")).getChildAt(2 * n).performClick());
    }

    /** The order the game sends to WFPay. */
    protected static String payJson(int price) {
        return "{\"BuyNum\":1,\"CallBackUrl\":\"http://game.example/notify\",\"Extension\":\"ext1\",\"OrderId\":\"cp-1\","
                + "\"PartyName\":\"无\",\"Per_price\":" + price + ",\"ProductDesc\":\"60钻石\",\"ProductId\":\"p60\","
                + "\"ProductName\":\"钻石\",\"Ratio\":10,\"RemainCoinNum\":0,\"RoleId\":\"r1\",\"RoleLevel\":10,"
                + "\"RoleName\":\"勇者\",\"ServerId\":1,\"ServerName\":\"一区\",\"Time\":\"1700000000\","
                + "\"TotalPrice\":" + price + ",\"Vip\":\"0\"}";
    }

    /** The dialog shown last, once it is up. */
    protected Dialog latestDialog() throws Exception {
        assertTrue("a dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickIn(Dialog dialog, String idName) {
        View v = dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        assertTrue(idName, v.performClick());
    }

    /** All the text a dialog shows. */
    protected static String textOf(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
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
