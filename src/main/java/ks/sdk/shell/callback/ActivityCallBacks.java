/*
 * Fans each activity lifecycle event out to the registered IActivityCallback listeners. Because
 * the class implements the same interface, a host activity can forward each event to it once.
 * Listeners run in registration order. Each call is wrapped so that an exception thrown by one
 * listener is logged and the remaining listeners still run.
 */
package ks.sdk.shell.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import ks.sdk.common.utils.misc.FLogger;

public class ActivityCallBacks implements IActivityCallback {

    /**
     * The list is only ever appended to; nothing here removes a listener.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

    public void addActivityCallBack(IActivityCallback callback) {
        // Re-creates the list if it has become null, so that registration still works.
        if (activityCallbacks == null) {
            activityCallbacks = new ArrayList<IActivityCallback>();
        }
        // Null listeners are ignored, and duplicates are detected with equals() through
        // contains(), so each listener receives each event once. A listener must not register
        // another listener while an event is being dispatched: the list iterator would then throw
        // outside the try block.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onActivityResult(context, requestCode, resultCode, data);
                } catch (Exception e) {
                    // Only the exception message is logged, and that message may be null; the
                    // stack trace is not kept.
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * Every listener gets the back press, and none of them can stop it reaching the listeners
     * after it.
     */
    @Override
    public void onBackPressed(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onBackPressed(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * Every listener receives the same Configuration object.
     */
    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfiguration) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onConfigurationChanged(context, newConfiguration);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStart(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStart(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onPause(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onPause(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onResume(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * The same Intent instance is passed to each listener in turn.
     */
    @Override
    public void onNewIntent(Activity context, Intent newIntent) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onNewIntent(context, newIntent);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * The permission and result arrays are shared across listeners, so one that changes them
     * changes what later listeners see.
     */
    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStop(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStop(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * Listeners stay registered after onDestroy, so they will also receive events from a later
     * activity forwarded here.
     */
    @Override
    public void onDestroy(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onDestroy(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onRestart(Activity context) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onRestart(context);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * hasFocus is passed through unchanged to each listener.
     */
    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onWindowFocusChanged(context, hasFocus);
                } catch (Exception e) {
                    FLogger.e("naf_sdk", e.getMessage());
                }
            }
        }
    }
}
