/*
 * Executor whose tasks run on the main thread in posting order; execute only queues the task and
 * never runs it inline, even when called from the main thread.
 */
package ks.sdk.common.api_new.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 把任务投递到主线程执行
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
