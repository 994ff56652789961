/*
 * Installs itself as the default uncaught-exception handler and appends a timestamped stack trace
 * to crash.log in the app's files directory. It then passes the exception on to whatever handler
 * was installed before init.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * 未捕获异常时把堆栈写入应用目录 crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Opened in append mode, so each crash adds an entry. A write failure is only logged, so
        // the chaining below still runs.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + Log.getStackTraceString(e) + "\n");
        } catch (Exception writeError) {
            Log.e("qianxi_sdk", "crash log not written", writeError);
        }
        // The previous handler, captured in init, keeps the platform's normal crash handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
