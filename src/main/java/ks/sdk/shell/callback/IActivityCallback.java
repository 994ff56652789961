package ks.sdk.shell.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期回调
 *
 */
public interface IActivityCallback {


    /**
     * Activity生命周期,onActivityResult方法
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        回传的数据
     */
    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);


    /**
     * 当游戏上层传递了返回键点击事件时,将触发该方法
     *
     * @param context
     */
    void onBackPressed(Activity context);

    /**
     * 该方法,将在Activity触发了onConfigurationChanged时触发
     *
     * @param context
     * @param newConfiguration
     */
    void onConfigurationChanged(Activity context, Configuration newConfiguration);

    /**
     * 该方法,将在Activity触发了onStart时触发
     *
     * @param context
     */
    void onStart(Activity context);

    /**
     * 该方法,将在Activity触发了onPause时触发
     *
     * @param context 当前Activity对象
     */
    void onPause(Activity context);

    /**
     * 该方法,将在Activity触发了onResume时触发
     *
     * @param context 当前Activity对象
     */
    void onResume(Activity context);

    /**
     * 该方法,将在Activity触发了onNewIntent时触发
     *
     * @param context 当前Activity对象
     * @param intent  参数内容
     */
    void onNewIntent(Activity context, Intent intent);

    /**
     * 该方法,将在Activity触发了onRequestPermissionsResult时触发
     *
     * @param context      当前Activity对象
     * @param requestCode  参数内容
     * @param permissions  权限列表
     * @param grantResults 结果
     */
    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 该方法,将在Activity触发了onStop时触发
     *
     * @param context 当前Activity对象
     */
    void onStop(Activity context);

    /**
     * 该方法,将在Activity触发了onDestroy时触发
     *
     * @param context 当前Activity对象
     */
    void onDestroy(Activity context);

    /**
     * 该方法,将在Activity触发了onRestart时触发
     *
     * @param context 当前Activity对象
     */
    void onRestart(Activity context);


    /**
     * 该方法,将在Activity触发了onWindowFocusChanged时触发
     *
     * @param context 当前Activity对象
     */

    void onWindowFocusChanged(Activity context, boolean hasFocus);

}
