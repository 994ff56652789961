/*
 * Reports connectivity by delegating to ApiClient.isNetworkConnected.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;

import cn.ks.sdk.api.ApiClient;

public class NetWorkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return ApiClient.isNetworkConnected(context);
    }
}
