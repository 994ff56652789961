package com.zentevan.h5gameframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start command (mvn test -Pstart, see README): Robolectric is the app's host here. It starts the
 * stand-in servers, creates the manifest's Application and launcher activity as Android would, runs
 * the main looper for a while, and prints what the app did: its log, the URLs the game WebView loaded, dialogs and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        AppDriver driver = new AppDriver().grantPermissions();
        driver.launch();
        driver.runUntil(() -> false, Long.getLong("host.seconds", 8) * 1000);
        server.stop();

        System.out.println("==== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println("==== game WebView loaded");
        for (String url : driver.loadedUrls) {
            System.out.println(url);
        }
        System.out.println("==== dialogs shown");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println(texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        System.out.println("==== toasts shown");
        for (Toast toast : shadowOf(driver.app).getShownToasts()) {
            System.out.println(AppDriver.toastText(toast));
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
