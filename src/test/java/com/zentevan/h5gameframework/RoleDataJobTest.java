package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import ks.sdk.common.components.KsPollingService;

/** Entering the game reports the role, and the heartbeat service then reports it every minute. */
public class RoleDataJobTest extends JobTest {

    @Test
    public void roleDataIsSubmittedAndTheHeartbeatSent() throws Exception {
        server.addAccount("player01", "secret1", null);
        WFWebView.WFJSInterface game = startGame();
        loginWithAccount(game, "player01", "secret1");
        game.WFSubmitRoleInfo("{\"DataType\":3,\"ServerId\":1,\"ServerName\":\"一区\",\"RoleId\":\"r1\",\"RoleName\":\"勇者\","
                + "\"RoleLevel\":10,\"ProfessionId\":1,\"Profession\":\"战士\",\"Power\":100,\"Vip\":0,\"RoleGender\":\"男\","
                + "\"PayTotal\":0,\"RemainCoinNum\":0,\"PartyId\":0,\"PartyName\":\"无\",\"PartyRoleId\":0,"
                + "\"PartyRoleName\":\"无\",\"RoleCreateTime\":\"1700000000\"}");
        // Role data arrives over HTTP on the server's executor threads, so the list is read only
        // once it is non-empty.
        assertTrue(waitFor(() -> !server.roles.isEmpty()));
        assertEquals("login", server.roles.get(0).getString("op"));
        assertEquals("勇者", server.roles.get(0).getString("role_name"));

        // A one-element array lets the lambda below keep the service intent it found.
        Intent[] polling = new Intent[1];
        assertTrue(waitFor(() -> (polling[0] = shadowOf(driver.app).getNextStartedService()) != null
                && polling[0].getComponent().getClassName().equals(KsPollingService.class.getName())));
        Robolectric.buildService(KsPollingService.class, polling[0]).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(60 * 1000, alarm.interval);
        // Sending the scheduled PendingIntent by hand does what the alarm would do when due, and
        // that leads to the heartbeat request.
        alarm.operation.send();
        assertTrue(waitFor(() -> !server.heartbeats.isEmpty()));
        assertEquals("r1", server.heartbeats.get(0).getString("role_id"));
    }
}
