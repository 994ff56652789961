/*
 * Resolves a resource id by name and type in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package cn.ks.sdk.util;

import android.content.Context;

public class ResIdManger {
    /**
     * 应用包内名为 name、类型为 type 的资源 id，没有时为 0
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
