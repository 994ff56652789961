/*
 * A bound service that fires the registered listener's show callback right away, and then every 30
 * minutes, on a background Timer thread. The timer starts only when a client calls startTime on
 * the binder. The expected order is: bind, get the service through the binder, set the listener,
 * then start the timer. onDestroy cancels the task and purges the timer.
 */
package ks.sdk.common.components;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class KsGuideDialogService extends Service {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes between show calls.
     */
    private static final int LOOP_INTERVAL_MS = 1000 * 60 * 30;

    public static final String ACTION = "ks.sdk.common.components.KsGuideDialogService";

    /**
     * Static, so a single Timer thread is shared by every instance of this service.
     */
    private static Timer timer = new Timer();
    private onShowDialogListener onShowDialogListener;

    public interface onShowDialogListener{
        public void show();

    }

    private KsGuideDialogBinder binder = new KsGuideDialogBinder();

    public class KsGuideDialogBinder extends Binder {
        public KsGuideDialogService getService(){
            return KsGuideDialogService.this;
        }

        public void startTime() {
            timer.schedule(timerTask, 0, LOOP_INTERVAL_MS);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerTask.cancel();
        timer.purge();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs on the Timer thread, not the main thread; when no listener is set, a tick does nothing.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (null != onShowDialogListener) {
                onShowDialogListener.show();
            }
        }
    };
    public onShowDialogListener getOnShowDialogListener() {
        return onShowDialogListener;
    }

    public void setOnShowDialogListener(onShowDialogListener onShowDialogListener) {
        this.onShowDialogListener = onShowDialogListener;
    }
}
