/*
 * Drives a periodic heartbeat. When the service is started with user and channel extras, it
 * schedules a repeating RTC_WAKEUP alarm that broadcasts those extras to LooperReceiver, starting
 * now and then every 60 seconds. The application context is stored statically in onCreate, so
 * startLoopService and quitLoopService require the service to have been created first.
 * quitLoopService cancels the alarm and stops the service, and onDestroy then calls it again.
 */
package ks.sdk.common.components;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import ks.sdk.common.utils.misc.FLogger;

public class KsPollingService extends Service {
    private static final int LOOP_INTERVAL_SECS = 60;

    public static final String ACTION = "ks.sdk.common.components.KsPollingService";
    private static final String TAG = "KsPollingService";
    private static Timer timer = new Timer();
    /**
     * Set in onCreate and read by both static helpers, so those helpers depend on onCreate having
     * run.
     */
    private static Context context;

    public static boolean isServiceRuning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FLogger.i(TAG, "轮询服务开启 onCreate");
    }

    public static void startLoopService(String data, String  channelName, int channelId, String channelVersion, String userId) {
        FLogger.i(TAG, "轮询服务开启 时间间隔:" + LOOP_INTERVAL_SECS);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, LooperReceiver.class);
        intent.putExtra("NafUserExtraData", data);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelVersion", channelVersion);
        intent.putExtra("userId", userId);
        intent.setAction(ACTION);

        // Request code 1 with FLAG_UPDATE_CURRENT keeps a single matching PendingIntent. A later
        // start therefore updates the extras and replaces the alarm instead of adding a second
        // one. The repeat interval is 60 * 1000 = 60,000 ms.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), LOOP_INTERVAL_SECS *1000, pi);
    }

    public static void quitLoopService() {
        FLogger.i(TAG, "轮询服务关闭");

        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, LooperReceiver.class);
        intent.setAction(ACTION);

        // Built with the same component, action and request code as in startLoopService, so it
        // matches that PendingIntent. Extras are ignored in Intent matching, so cancel removes the
        // scheduled alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        context.stopService(new Intent(context, KsPollingService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips rescheduling; a missing channelId extra is read as 0.
        if (null != intent) {
            String naf_data = intent.getStringExtra("NafUserExtraData");
            String channelName = intent.getStringExtra("channelName");
            int channelId = intent.getIntExtra("channelId", 0);
            String channelVersion = intent.getStringExtra("channelVersion");
            String userId = intent.getStringExtra("userId");
            startLoopService(naf_data, channelName, channelId, channelVersion, userId);
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        quitLoopService();
        FLogger.e( "KsPollingService" + "停止");

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
