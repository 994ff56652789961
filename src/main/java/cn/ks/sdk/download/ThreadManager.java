package cn.ks.sdk.download;

/**
 * 账号SDK的后台线程，与 ks.sdk.common 层共用一个按需建线程的池（getInstance / execute 继承而来）
 */
public class ThreadManager extends ks.sdk.common.utils.misc.ThreadManager {
    private ThreadManager() {
    }
}
