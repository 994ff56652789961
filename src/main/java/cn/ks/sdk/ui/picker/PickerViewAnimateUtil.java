package cn.ks.sdk.ui.picker;

import android.content.Context;
import android.view.Gravity;

/**
 * The Class PickerViewAnimateUtil.
 */
public class PickerViewAnimateUtil {

    /**
     * The Constant INVALID.
     */
    private static final int INVALID = -1;


    /**
     * Gets the animation resource.
     *
     * @param context the context
     * @param gravity the gravity
     * @param isInAnimation the is in animation
     * @return the animation resource
     */
    public static int getAnimationResource(Context context, int gravity,
                                           boolean isInAnimation) {
        switch (gravity) {

            case Gravity.BOTTOM:
                return isInAnimation ? context.getResources().getIdentifier("qianxi_area_slide_in_bottom", "anim",
                        context.getPackageName()) : context.getResources()
                        .getIdentifier("qianxi_area_slide_out_bottom", "anim",
                                context.getPackageName());

            default:
                return INVALID;
        }
    }

}
