/*
 * Drives the game against a test server: it logs in, checks that the floating ball docks whole at
 * the screen edge and follows a drag, then uses the account centre to change the password, bind a
 * phone and bind an email. After each step it checks both the server's stored account and the
 * screen.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.QianxiService;

/** The floating ball's edge and drag, and the account centre's password change, phone binding and email binding, each against the server. */
public class AccountCentreJobTest extends JobTest {

    @Test
    public void changePasswordBindPhoneAndBindEmail() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        View ballView = floatingBall();
        ImageView ball = AppDriver.find(ballView, ImageView.class);
        // The height is recorded before docking, because docking is detected by the height
        // growing.
        int fullHeight = ball.getLayoutParams().height;
        // This waits up to 20000 ms for the docked state.
        assertTrue("the ball hides at the edge", driver.runUntil(() -> ball.getLayoutParams().height > fullHeight, 20000));
        driver.idleFor(100);
        // After a 100 ms idle, the ball's container must be exactly as tall as the ball, with
        // nothing cut off.
        assertEquals("the edge ball shows whole", ball.getHeight(), ballView.getHeight());
        // A tap without any movement comes before the drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The touch moves from y 5 to y 60, and the assertion expects the window's y to be 55, the
        // length of the move.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 5, 60, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 60, 0));
        assertEquals("a straight drag moves the ball", 55, ((WindowManager.LayoutParams) ballView.getLayoutParams()).y);
        AccountActivity centre = openAccountCentre();

        clickRow(centre, 1);
        type(centre, "qianxi_account_password_old", "secret1");
        type(centre, "qianxi_account_password_new", "secret2");
        type(centre, "qianxi_account_password_confirm", "secret2");
        click(centre, "qianxi_account_password_commit");
        assertTrue(toastShown("操作成功"));
        // The new password must reach both the server account and the in-memory session.
        assertEquals("secret2", server.accountNamed("player01").password);
        assertEquals("secret2", QianxiService.mSession.password);

        clickRow(centre, 2);
        type(centre, "qianxi_account_bind_phone_number", "13900139000");
        click(centre, "qianxi_account_bind_phone_get_code");
        // The code is read from the server only after it has been issued, so typing does not use
        // null.
        assertTrue(waitFor(() -> server.lastCode("13900139000") != null));
        type(centre, "qianxi_account_bind_phone_code", server.lastCode("13900139000"));
        click(centre, "qianxi_account_bind_phone_commit");
        assertTrue(waitFor(() -> "13900139000".equals(server.accountNamed("player01").phone)));
        // After binding, the row tagged 2 must switch to the unbind-phone label.
        assertTrue(waitFor(() -> view(centre, "qianxi_tv_item_name") != null && "解绑手机".contentEquals(((TextView) view(centre, "qianxi_tv_item_name")
                .getRootView().findViewWithTag(2).findViewById(view(centre, "qianxi_tv_item_name").getId())).getText())));

        click(centre, "qianxi_user_info_update");
        click(centre, "qianxi_account_info_email");
        type(centre, "qianxi_et_email", "player01@mail.example");
        click(centre, "qianxi_btn_bind_email");
        assertTrue(waitFor(() -> "player01@mail.example".equals(server.accountNamed("player01").email)));
        // After binding, the email button must switch to the unbind-email text.
        assertTrue(waitFor(() -> "解绑邮箱".contentEquals(((TextView) view(centre, "qianxi_btn_bind_email")).getText())));
    }
}
