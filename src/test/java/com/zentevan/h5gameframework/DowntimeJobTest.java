/*
 * When the server reports downtime, launching shows a dialog with its content and the game page is
 * never loaded.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DowntimeJobTest extends JobTest {

    @Test
    public void duringDowntimeTheNoticeShowsAndTheGameStaysClosed() throws Exception {
        server.settings.downtimeMinutes = 30;
        server.settings.downtimeContent = "停服维护至 12:00";
        driver.launch();
        assertTrue(textOf(latestDialog()).contains("停服维护至 12:00"));
        // Empty means no URL at all reached the game WebView.
        assertTrue(driver.loadedUrls.isEmpty());
    }
}
