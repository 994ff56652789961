package com.zentevan.h5gameframework;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would (the manifest's Application, then its launcher activity) and runs
 * its main looper while background work finishes.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<? extends Activity> controller;

    /**
     * The device: connected to Wi-Fi, and the permissions the app asks for at start granted as a
     * person would.
     */
    public AppDriver grantPermissions() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wifi).setExtraInfo("\"ZenteVan-WiFi\"");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    /** The activity the app asked to start last, created as Android would; null if it started none. */
    public <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        lastStarted = intent;
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(cls, launch).setup();
        webView = find(controller.get().getWindow().getDecorView(), WebView.class);
        return controller.get();
    }

    /** The intent startNext took last. */
    public Intent lastStarted;

    /** Every URL the game WebView was asked to load, in order. */
    public final List<String> loadedUrls = new ArrayList<>();
    private String lastSeenUrl;

    /**
     * Runs the main looper's due tasks one at a time (recording each URL the game WebView loads)
     * until the condition holds or the time is up; returns whether it held.
     */
    public boolean runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            recordUrl();
            while (!looper.isIdle()) {
                looper.runOneTask();
                recordUrl();
            }
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the main looper (delayed tasks and timers run). */
    public void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        recordUrl();
    }

    private void recordUrl() {
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        if (url != null && url != lastSeenUrl) {
            lastSeenUrl = url;
            loadedUrls.add(url);
        }
    }

    private WebView webView;

    public WebView gameWebView() {
        return webView;
    }

    /** The text of a toast made with Toast.makeText. */
    public static String toastText(Toast toast) throws Exception {
        Object shadow = Shadow.extract(toast);
        java.lang.reflect.Field text = shadow.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return String.valueOf(text.get(shadow));
    }

    /** The first view of the given type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
