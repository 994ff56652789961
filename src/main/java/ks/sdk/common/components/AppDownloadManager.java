/*
 * Downloads an update APK into the app's external downloads folder through the system
 * DownloadManager and installs it when the download completes. downloadApk enqueues the request
 * and remembers its id. resume then registers a content observer for progress and a completion
 * receiver, and onPause removes both; the listening flag keeps them registered at most once.
 * Progress is read back from the DownloadManager row and reaches the listener on the main thread,
 * while the completion receiver starts the system installer for the matching download only. resume
 * does nothing before a download has been enqueued.
 */
package ks.sdk.common.components;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;

import ks.sdk.common.utils.misc.FLogger;

/**
 * 用系统 DownloadManager 下载更新包：进度在主线程回调，下载完成后通过 KSFileProvider 安装。
 * resume() 开始监听进度，onPause() 停止监听。
 */
public class AppDownloadManager {
    /**
     * The observer watches this URI including descendants, so a change to any of this app's
     * download rows triggers a progress query.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private final Activity activity;
    private final DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpdateListener updateListener;
    /**
     * A value of -1 means nothing has been enqueued. resume checks for it, and the completion
     * receiver compares incoming ids against it.
     */
    private long downloadId = -1;
    private File apkFile;
    /**
     * Guards registration so that repeated resume or onPause calls neither register twice nor
     * unregister a receiver that was never registered, which would throw.
     */
    private boolean listening = false;

    public interface OnUpdateListener {
        void update(int currentByte, int totalByte);
    }

    /**
     * Observer callbacks arrive through the main-looper handler, so the listener is updated on the
     * main thread.
     */
    private final ContentObserver progressObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    };

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast can carry any download's id, so only this manager's current
            // request goes on to install.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                updateProgress();
                // A last progress update is sent before the installer starts, so the listener can
                // show the final size.
                installApk(activity, apkFile);
            }
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The activity parameter only picks the destination folder; the observer and receiver use the
     * constructor's activity.
     */
    public void downloadApk(Activity activity, String url, String title, String description, String apkName) {
        apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        // A leftover file of the same name is removed so that apkFile, which installApk later
        // opens, holds only this download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apkFile));
        // Calling downloadApk again replaces downloadId, so progress and completion then track
        // only the newest request.
        downloadId = downloadManager.enqueue(request);
        FLogger.i("naf_sdk", "开始下载更新包 " + url + " -> " + apkFile);
    }

    public void resume() {
        // Nothing is registered before a download starts or while listeners are already
        // registered.
        if (listening || downloadId == -1) {
            return;
        }
        listening = true;
        activity.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, progressObserver);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            // The completion broadcast is sent by the system download service, not by this app, so
            // on API 33+ the receiver is registered as exported.
            activity.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(completeReceiver, filter);
        }
    }

    public void onPause() {
        // Without this check, unregisterReceiver would throw IllegalArgumentException for a
        // receiver that is not registered.
        if (!listening) {
            return;
        }
        listening = false;
        activity.getContentResolver().unregisterContentObserver(progressObserver);
        activity.unregisterReceiver(completeReceiver);
    }

    private void updateProgress() {
        // Queries only the row for the current download id.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst() && updateListener != null) {
                // Both counts are passed on as raw bytes; 3 MB of 12 MB reports update(3145728,
                // 12582912).
                int current = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The total size is -1 until the download learns its length, so no update is sent
                // until a positive total is known.
                if (total > 0) {
                    updateListener.update(current, total);
                }
            }
        } finally {
            // The cursor is closed even when the listener throws.
            cursor.close();
        }
    }

    /**
     * 调起系统安装器安装 apk（N 及以上通过 KSFileProvider 授权）
     */
    public static void installApk(Context context, File apk) {
        // From API 24 on, a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI under the authority packageName + ".ksfileprovider" is used.
        // That authority must equal the one the provider declares.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".ksfileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
