/*
 * Runs background tasks on one process-wide cached thread pool. It creates threads on demand,
 * reuses idle ones and has no upper bound.
 */
package ks.sdk.common.utils.misc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池。按需建线程：有的任务会一直占着线程（如在线程里 Looper.loop），固定大小的池会被占满。
 */
public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    protected ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // The runnable runs asynchronously, and an exception it throws ends only that worker
        // thread.
        executor.execute(runnable);
    }
}
