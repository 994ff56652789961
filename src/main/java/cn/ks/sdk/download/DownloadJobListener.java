/*
 * Speed updates and state changes that DownloadJob posts to the main thread.
 */
package cn.ks.sdk.download;

/**
 * 下载进度与状态，在主线程回调
 */
public interface DownloadJobListener {
    void onDownloading(DownloadJob downloadJob, long downSpeed);

    void onDownloadStateChanged(DownloadJob downloadJob, int state);
}
