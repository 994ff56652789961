/*
 * Resolves resource ids by name in the host application's package through one shared instance.
 * init must be called before getInstance, which returns null until then. Each lookup goes through
 * getIdentifier on every call.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;

/**
 * 按名字查资源 id（资源在宿主应用的包里）
 */
public class ResUtils {
    private static ResUtils instance;
    private final Context context;

    protected ResUtils(Context context) {
        // Keeps only the application context, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Each call replaces the shared instance.
        instance = new ResUtils(context);
    }

    public static ResUtils getInstance() {
        return instance;
    }

    private int getResId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, which callers then pass straight on to
        // inflate or findViewById.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getStringResByName(String name) {
        return getResId(name, "string");
    }

    public int getIdResByName(String name) {
        return getResId(name, "id");
    }

    public int getLayoutResByName(String name) {
        return getResId(name, "layout");
    }

    public int getStyleResIDByName(String name) {
        return getResId(name, "style");
    }

    public int getColorResIDByName(String name) {
        return getResId(name, "color");
    }
}
