/*
 * Checks that saving the same account twice keeps one stored row, and that the row can be found,
 * counted and removed by its user name.
 */
package cn.ks.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ks.sdk.entry.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved accounts are found by name although names are stored encoded. */
@RunWith(RobolectricTestRunner.class)
public class UserDataBaseTest {

    @Test
    public void anAccountKeepsOneRowAndIsFoundAndRemovedByName() {
        UserDataBase db = UserDataBase.getInstance(RuntimeEnvironment.getApplication());
        Session session = new Session();
        session.userName = "player1";
        session.password = "secret1";
        // The first update inserts the session as a new row.
        db.update(session);
        // The second update carries newPassword, and the assertions expect it to replace the
        // stored password instead of adding a row.
        session.newPassword = "secret2";
        db.update(session);

        assertEquals(1, db.getAllSessions().length);
        assertEquals("secret2", db.getSessionByUserName("player1").password);
        assertTrue(db.isHasAccount("player1"));
        // Removal is keyed by the user name here, and it must report success.
        assertTrue(db.removeSessionByAccountId("player1"));
    }
}
