/*
 * Rescales the display metrics of both the application and the activity so that the screen's short
 * side measures 360 dp, keeping the user's font scale. cancelAdaptScreen writes the unmodified
 * system values back. Both methods change the metrics objects in place, so they affect anything
 * that later reads those resources.
 */
package ks.sdk.common.utils.misc;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按 360dp 的短边重设 density，cancelAdaptScreen 恢复系统值
 */
public class DensityUtils {
    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setDensity(Application application, Activity activity) {
        // The system Resources metrics are never passed to apply, so they stay the untouched
        // baseline for both methods.
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // For example, a 1080 × 2340 screen gives 1080 / 360 = 3.0 in either orientation.
        float density = Math.min(system.widthPixels, system.heightPixels) / DESIGN_WIDTH_DP;
        // This keeps the font-scale ratio. A system scaledDensity of 3.3 over a density of 3.0 is
        // 1.1, so the new scaledDensity is 3.0 × 1.1 = 3.3.
        float scaledDensity = density * (system.scaledDensity / system.density);
        apply(application.getResources().getDisplayMetrics(), density, scaledDensity);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity);
    }

    public static void cancelAdaptScreen(Application application, Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(application.getResources().getDisplayMetrics(), system.density, system.scaledDensity);
        apply(activity.getResources().getDisplayMetrics(), system.density, system.scaledDensity);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480, and fractional results are
        // truncated.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
