package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;

/** An update offered at init: confirming downloads the new APK with the system DownloadManager. */
public class UpdateJobTest extends JobTest {

    @Test
    public void confirmingTheUpdateDownloadsIt() throws Exception {
        // A non-null updateUrl is what makes the naf init reply carry init_game_update with its
        // version and content.
        server.settings.updateUrl = "http://game.example/zentevan-1.1.apk";
        server.settings.updateContent = "修复若干问题";
        startGame();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(textOf(dialog).contains("修复若干问题"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        DownloadManager downloads = (DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(waitFor(() -> shadowOf(downloads).getRequestCount() == 1));
        // The single request is looked up at index 0, falling back to index 1 when that slot is
        // null.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0) != null ? shadowOf(downloads).getRequest(0)
                : shadowOf(downloads).getRequest(1);
        assertEquals("http://game.example/zentevan-1.1.apk", shadowOf(request).getUri().toString());
    }
}
