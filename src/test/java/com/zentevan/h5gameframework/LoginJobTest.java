/*
 * A password login reaches the game as loginCallBack(0, json), and the session's userId must equal
 * the uid the server gave the account.
 */
package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class LoginJobTest extends JobTest {

    @Test
    public void accountLoginReachesTheGame() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        String call = loginWithAccount(game, "player01", "secret1");
        // Cuts out the JSON between the first comma and the final parenthesis.
        JSONObject session = new JSONObject(call.substring(call.indexOf(',') + 1, call.length() - 1));
        assertEquals(String.valueOf(server.accountNamed("player01").uid), session.getString("userId"));
    }
}
