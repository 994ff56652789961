/*
 * Lazily builds one shared holder of two executors, reached through getInstance(). The first is a
 * fixed-size background ThreadPoolExecutor whose threads come from PriorityThreadFactory at
 * Process.THREAD_PRIORITY_BACKGROUND; the second is a MainThreadExecutor.
 */
package ks.sdk.common.api_new.thread;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyExecutorSupplier {
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private static volatile MyExecutorSupplier sInstance;

    private final ThreadPoolExecutor mForBackgroundTasks;
    private final Executor mMainThreadExecutor;

    /**
     * Uses double-checked locking: the volatile field lets the unsynchronized first read see a
     * fully built instance, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static MyExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (MyExecutorSupplier.class) {
                if (sInstance == null) {
                    sInstance = new MyExecutorSupplier();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so calling it directly yields a separate pool outside the shared
     * instance.
     */
    public MyExecutorSupplier() {
        ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Core and maximum sizes are equal, so 4 cores gives 8 threads. Because the queue is
        // unbounded, extra tasks wait in the queue instead of being rejected, and the 60-second
        // keep-alive affects no thread because none ever exceed the core count.
        mForBackgroundTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                60L, TimeUnit.SECONDS,//超过核心线程数量空闲线程等待存活时间
                //默认这里用来是无界队列
                new LinkedBlockingQueue<Runnable>(),
                backgroundPriorityThreadFactory);

        mMainThreadExecutor = new MainThreadExecutor();
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return mForBackgroundTasks;
    }

    public Executor forMainThreadTasks() {
        return mMainThreadExecutor;
    }
}
