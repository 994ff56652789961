/*
 * Downloads a URL to a file on a ThreadManager worker and reports back on the main thread. start
 * queues download, which streams into a sibling .tmp file and renames it over the target. Only
 * after the rename does it report 100% and STATE_COMPLETED; any exception deletes the temp file
 * and reports STATE_FAILED. Listener callbacks go through one main-thread Handler, so they arrive
 * in order. With TYPE_INSTALL, the file is handed to Utils.installPackage after completion.
 */
package cn.ks.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把 url 下载到 target，进度与状态在主线程交给监听器；type 1（充值插件）下载完成后安装
 */
public class DownloadJob {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;
    public static final int TYPE_INSTALL = 1;

    private final Context context;
    private final String url;
    private final File target;
    /**
     * One Handler on the main looper, so every callback runs on the UI thread in the order it was
     * posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int type;
    private String name;
    private DownloadJobListener listener;
    /**
     * Written by the worker and read from any thread through getProgress; volatile makes each
     * write visible.
     */
    private volatile int progress;

    public DownloadJob(Context context, String url, File target, int n) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownloadJobListener(DownloadJobListener listener) {
        this.listener = listener;
    }

    /**
     * 0..100
     */
    public int getProgress() {
        return progress;
    }

    public void start() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        // Writing to .tmp means a partial download never appears under the target name.
        File temp = new File(target.getPath() + ".tmp");
        long started = System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // This is -1 when the server gives no length, and then no progress events fire until
            // completion.
            long total = conn.getContentLength();
            target.getParentFile().mkdirs();
            postState(STATE_DOWNLOADING);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Only whole-percent rises below the total are reported; with a total of
                    // 1,000,000 the first event comes once done passes 10,000 bytes. The done <
                    // total check leaves 100% for after the rename.
                    if (total > 0 && (int) (done * 100 / total) > progress && done < total) {
                        progress = (int) (done * 100 / total);
                        // Average speed in bytes per second: 2,000,000 bytes after 4,000 ms gives
                        // 500,000; Math.max prevents dividing by zero elapsed ms.
                        postProgress(done * 1000 / Math.max(1, System.currentTimeMillis() - started));
                    }
                }
            }
            // A failed rename is turned into an exception, so the catch deletes the temp file and
            // reports failure.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            progress = 100;
            postProgress(target.length() * 1000 / Math.max(1, System.currentTimeMillis() - started));
            postState(STATE_COMPLETED);
            Logger.d("download " + name + " done: " + target);
            if (type == TYPE_INSTALL) {
                // Posted after STATE_COMPLETED on the same Handler, so the listener sees
                // completion before the install starts.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.installPackage(context, target);
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("download " + name + " " + url + " failed: " + e);
            temp.delete();
            postState(STATE_FAILED);
        }
    }

    private void postProgress(final long speed) {
        // The listener is checked at post time on the worker, so a listener set after start can
        // miss earlier events.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(DownloadJob.this, speed);
            }
        });
    }

    private void postState(final int state) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStateChanged(DownloadJob.this, state);
            }
        });
    }
}
