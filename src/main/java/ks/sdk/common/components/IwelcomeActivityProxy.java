/*
 * Defines a forwarding contract for a welcome activity. An implementation returns, from getProxy,
 * an object that receives each lifecycle, activity-result, permission, focus and back-press event
 * of that activity, along with the activity itself. The host activity can then hand all of its
 * callbacks to that object.
 */
package ks.sdk.common.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import ks.sdk.shell.callback.ICommonCallBack;

public interface IwelcomeActivityProxy {
    interface IwelcomeActivityLifeCycle {
        /**
         * The create hook is the only one that also receives an ICommonCallBack besides the
         * activity.
         */
        void welcomeActivityOnCreate(Activity activity, ICommonCallBack callBack);
        void welcomeActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
        void welcomeActivityOnConfigurationChanged(Activity activity, Configuration newConfig);
        void welcomeActivityOnStart(Activity activity);
        void welcomeActivityOnResume(Activity activity);
        void welcomeActivityOnNewIntent(Activity activity, Intent intent);
        void welcomeActivityOnPause(Activity activity);
        void welcomeActivityOnStop(Activity activity);
        void welcomeActivityOnDestroy(Activity activity);


        void welcomeActivityOnRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
        void welcomeActivityOnRestart(Activity activity);
        void welcomeActivityOnWindowFocusChanged(Activity activity, boolean hasFocus);
        void onBackPressed(Activity activity);
    }

    IwelcomeActivityLifeCycle getProxy();
}
