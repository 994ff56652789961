/*
 * Runs work on the main thread and adds toasts, an orientation check and dp-to-pixel conversion
 * built on that.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.Toast;

import ks.sdk.common.api_new.thread.ThreadUtils;

public class UIUtil {
    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void runUI(Context context, Runnable runnable) {
        // Comparing loopers runs the work inline when already on the main thread, so the order of
        // calls there is kept.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.runInUiThread(runnable);
        }
    }

    public static void toastShortOnMain(final Context context, final String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastOnMain(final Context context, final String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    private static void toast(final Context context, final String msg, final int duration) {
        runUI(context, new Runnable() {
            @Override
            public void run() {
                // Runs through runUI so that the toast is created on the main thread even when
                // called from a worker.
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    public static boolean isOritationVertical(Context context) {
        // Landscape, square and undefined orientations all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at a
        // density of 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
