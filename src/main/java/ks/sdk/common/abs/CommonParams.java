/*
 * Holds one process-wide set of SDK identifiers: game id, game name, package id, app id, app key
 * and a debug flag. The singleton builds them once on first use, taking each value from the asset
 * SDK parameters and falling back to manifest meta-data. The getters then return those stored
 * values unchanged.
 */
package ks.sdk.common.abs;

import android.content.Context;

import java.util.HashMap;

import ks.sdk.common.utils.misc.AssetUtil;
import ks.sdk.common.utils.misc.ManifestUtil;
import ks.sdk.shell.proxy.NafCommonSdk;

public class CommonParams {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile CommonParams instance = null;
    /**
     * Read when the class is initialized, so NafCommonSdk must already hold a Context before
     * anything touches CommonParams.
     */
    private static Context context = NafCommonSdk.getInstance().getContext();

    /**
     * sdk版本号，业务端用的版本号
     */
    public static final String SDK_VERSION = "2.0";

    /**
     * sdk版本号，配置库用到的版本号
     */
    public static final int SDK_VERSION_INT = 2;


    private String ks_game_id;

    private String ks_game_name;

    private String ks_package_id;

    private String ks_app_id;

    private String ks_appkey;

    private boolean ks_debugMode;


    /**
     * Values are fixed on the first call; later changes to the assets or the manifest are not
     * picked up.
     */
    public static CommonParams getInstance() {
        if (instance == null) {
            synchronized (CommonParams.class) {
                if (instance == null) {
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }

    private CommonParams() {
        // asset 配置优先，缺失时回退到 manifest meta-data
        HashMap<String, String> sdkParams = AssetUtil.getSDKParams();
        // Numeric manifest entries are turned into strings with + "", so a meta-data int of 1001
        // becomes "1001". An asset value that is present always wins, even if it is empty.
        ks_game_id = (sdkParams.get("ks_game_id") != null) ? sdkParams.get("ks_game_id")
                : (ManifestUtil.getMetaInt(context, "ks_game_id") + "");
        ks_game_name = (sdkParams.get("ks_game_name") != null) ? sdkParams.get("ks_game_name")
                : ManifestUtil.getMetaString(context, "ks_game_name");
        ks_package_id = (sdkParams.get("ks_package_id") != null) ? sdkParams.get("ks_package_id")
                : (ManifestUtil.getMetaInt(context, "ks_package_id") + "");
        ks_app_id = (sdkParams.get("ks_app_id") != null) ? sdkParams.get("ks_app_id")
                : (ManifestUtil.getMetaInt(context, "ks_app_id") + "");
        ks_appkey = (sdkParams.get("ks_appkey") != null) ? sdkParams.get("ks_appkey")
                : ManifestUtil.getMetaString(context, "ks_appkey");
        // The debug flag comes only from the assets and is false when absent; Boolean.valueOf
        // yields true only for "true", ignoring case.
        ks_debugMode = (sdkParams.get("ks_debugMode") != null) ? Boolean.valueOf(sdkParams
                .get("ks_debugMode")) : false;
    }

    public String getNafGameId() {
        return ks_game_id;
    }

    public String getNafGameName() {
        return ks_game_name;
    }

    public String getNafPackageId() {
        return ks_package_id;
    }

    public String getNafAppId() {
        return ks_app_id;
    }

    public String getNafAppKey() {
        return ks_appkey;
    }

    public boolean getKs_debugMode() {
        return ks_debugMode;
    }

    @Override
    public String toString() {
        // The debug flag is left out of this string.
        return "CommonParams [ks_game_id=" + ks_game_id + ", ks_game_name="
                + ks_game_name + ", ks_package_id=" + ks_package_id + ", ks_app_id="
                + ks_app_id + ", ks_appkey=" + ks_appkey + "]";
    }

}
