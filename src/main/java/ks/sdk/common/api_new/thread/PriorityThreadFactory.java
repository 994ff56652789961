/*
 * Thread factory that gives each new thread a fixed Android thread priority.
 */
package ks.sdk.common.api_new.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * 以指定优先级创建线程
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final int mThreadPriority;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // The priority is set from inside the new thread because Process.setThreadPriority
                // applies to the calling thread; setting it in newThread would change the creating
                // thread instead.
                Process.setThreadPriority(mThreadPriority);
                runnable.run();
            }
        });
    }
}
