/*
 * Process-wide holder for one FlyingBallView at a time. init replaces any existing view, and
 * displayFull and refresh choose the icon set from the session before drawing.
 */
package cn.ks.sdk.ui.floatview;

import android.app.Activity;

import cn.ks.sdk.QianxiService;

/**
 * 悬浮球：每次登录时为当前 Activity 新建一个 FlyingBallView，游客账号用游客图标
 */
public class FlyingBall {
    private static FlyingBall instance;
    private FlyingBallView view;
    private Activity activity;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The previous view is destroyed before the new one is created, so initialising again for
        // another Activity never leaves two balls.
        if (view != null) {
            view.destroy();
        }
        this.activity = activity;
        view = new FlyingBallView(activity);
    }

    public void displayFull(Activity activity) {
        if (view == null) {
            init(activity);
        }
        // When a view already exists, the bitmaps come from the Activity stored by init, not from
        // the one passed here.
        loadBitmaps();
        view.displayFull(activity);
    }

    public void disappear() {
        if (view != null) {
            view.disappear();
        }
    }

    /**
     * 账号状态（游客 / 正式）变化后更新图标
     */
    public void refresh() {
        if (view != null) {
            loadBitmaps();
            view.refreshBall();
        }
    }

    private void loadBitmaps() {
        // A visitorState of 1 selects the visitor icon; a null session falls back to the normal
        // icon.
        if (QianxiService.mSession != null && QianxiService.mSession.visitorState == 1) {
            view.resToBitmapVisitor(activity);
        } else {
            view.resToBitmap(activity);
        }
    }
}
