package ks.sdk.shell.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application生命周期回调
 *
 */
public interface IAppication {


    /**
     * 该方法属于application的方法,请在该方法上添加SDK的BaseContext方法.
     *
     * @param application
     * @param base
     */
    void onAttachBaseContext(Application application, Context base);

    /**
     * 该方法属于application的方法,请在该方法上添加SDK的onCreate方法.
     *
     * @param application
     */
    void onCreate(Application application);

    /**
     * 该方法属于application的方法,请在该方法上添加SDK的onTerminate方法.
     *
     * @param application
     */
    void onTerminate(Application application);

    /**
     * 该方法属于application的方法,请在该方法上添加SDK的onConfigurationChanged方法.
     *
     * @param application
     */
    void onConfigurationChanged(Application application, Configuration newConfig);
}
