/*
 * Loads key=value settings from the bundled asset "WFConfigs" into a static map that other code
 * reads through getSDKParams. The map stays null until init succeeds once.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AssetUtil {


    private static HashMap<String, String> params;

    public static void init(Context context) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("WFConfigs"));
            BufferedReader bufReader = new BufferedReader(inputReader);

            // 读取文件的数据，遇到不含"="的行即停止
            String line = "";
            // The map is replaced only after the asset opens, so a failed open leaves the earlier
            // map, or null on the first call.
            params = new HashMap<String, String>();
            // Reading stops at the first line without "=", including a blank line, so later
            // entries are ignored. A repeated key keeps its last value.
            while ((line = bufReader.readLine()) != null && line.contains("=")) {
                // The limit of 2 splits at the first "=" only: "a=b=c" gives the key "a" and the
                // value "b=c".
                String[] list = line.split("=", 2);
                params.put(list[0], list[1]);
            }
            bufReader.close();

            // Boolean.valueOf is true only for "true" in any case; a missing key gives false.
            if (Boolean.valueOf(params.get("ks_debugMode"))) {
                FLogger.e("naf_sdk", "AssetUtil SDKParams:" + params.toString());
            }

        } catch (Exception e) {
            FLogger.e("naf_sdk", "AssetUtil Error:" + e.toString());
        }
    }

    public static HashMap<String, String> getSDKParams() {
        return params;
    }

}
