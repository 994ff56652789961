/*
 * Does the same delegation as ThreadManager under other names; both reach the one
 * MyExecutorSupplier instance, so their tasks share the same background pool.
 */
package ks.sdk.common.api_new.thread;

/**
 * 线程工具类
 */

public class ThreadUtils {

    //在后台线程运行
    public static final void runInBackground(Runnable runnable) {
        MyExecutorSupplier.getInstance().forBackgroundTasks().execute(runnable);
    }

    //在主线程中运行
    public static final void runInUiThread(Runnable runnable) {
        MyExecutorSupplier.getInstance().forMainThreadTasks().execute(runnable);
    }
}
