/*
 * Pressing back after start opens a dialog whose action button makes the app call the game's
 * exitGame script.
 */
package com.zentevan.h5gameframework;

import org.junit.Test;

public class ExitJobTest extends JobTest {

    @Test
    public void backKeyAsksThenTellsTheGameToExit() throws Exception {
        startGame();
        driver.controller.get().onBackPressed();
        clickIn(latestDialog(), "qianxi_dialog_action");
        gameCall("JavaScript:exitGame()");
    }
}
