/*
 * Converts dp to pixels by delegating to the common layer's UIUtil.dip2px.
 */
package cn.ks.sdk.util;

import android.content.Context;

import ks.sdk.common.utils.misc.UIUtil;

public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        return UIUtil.dip2px(context, dp);
    }
}
