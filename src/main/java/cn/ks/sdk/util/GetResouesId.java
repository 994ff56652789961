/*
 * Finds a child view of parent by resource name and type, resolving the id through ResIdManger.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.view.View;

public class GetResouesId {
    /**
     * parent 中按资源名查找子 View
     */
    public static View getView(View parent, Context context, String name, String type) {
        return parent.findViewById(ResIdManger.getResId(context, type, name));
    }
}
