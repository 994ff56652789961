/*
 * Builds the floating ball's pop-up menu view from a layout looked up by name, and toggles the red
 * dots on its notice and gift-package items.
 */
package cn.ks.sdk.ui.floatview;

import android.app.Activity;
import android.view.View;

import cn.ks.sdk.util.ResIdManger;

/**
 * 悬浮球的弹出菜单：公告、礼包两项，各带一个红点
 */
public class FloatView {
    public View contentView;
    private final View tweetDot;
    private final View packageDot;

    public FloatView(Activity activity) {
        contentView = View.inflate(activity, ResIdManger.getResId(activity, "layout", "qianxi_float_menu"), null);
        tweetDot = contentView.findViewById(ResIdManger.getResId(activity, "id", "qianxi_float_menu_tweet_dot"));
        packageDot = contentView.findViewById(ResIdManger.getResId(activity, "id", "qianxi_float_menu_package_dot"));
    }

    public void displayRedDot(boolean tweet, boolean pkg) {
        // INVISIBLE rather than GONE keeps the dot's layout space, so hiding a dot does not shift
        // the menu items.
        tweetDot.setVisibility(tweet ? View.VISIBLE : View.INVISIBLE);
        packageDot.setVisibility(pkg ? View.VISIBLE : View.INVISIBLE);
    }
}
