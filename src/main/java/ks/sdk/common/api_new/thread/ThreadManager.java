/*
 * Static shortcuts that hand a Runnable to the shared MyExecutorSupplier: runInWorkThread queues
 * it on the background pool and runInUiThread passes it to the main-thread executor. The first
 * call of either creates the singleton.
 */
package ks.sdk.common.api_new.thread;

public class ThreadManager {

    /**
     * 在子线程运行任务
     *
     * @param runnable runnable
     */
    public static void runInWorkThread(Runnable runnable) {
        MyExecutorSupplier.getInstance().forBackgroundTasks().execute(runnable);
    }

    /**
     * 在UI线程中执行任务
     *
     * @param runnable runnable
     */
    public static void runInUiThread(Runnable runnable) {
        MyExecutorSupplier.getInstance().forMainThreadTasks().execute(runnable);
    }
}
