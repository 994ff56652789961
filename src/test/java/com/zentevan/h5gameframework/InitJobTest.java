/*
 * Launching loads the game page first, with game_id 1001 and a numeric r parameter appended.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitJobTest extends JobTest {

    @Test
    public void initLoadsTheGamePage() throws Exception {
        startGame();
        assertTrue(driver.loadedUrls.get(0).matches("http://game\\.example/index\\.html\\?game_id=1001&r=\\d+"));
    }
}
