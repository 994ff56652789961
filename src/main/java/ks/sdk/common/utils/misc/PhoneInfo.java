/*
 * Collects device details for request parameters in a singleton that is built once from the
 * application context. The constructor reads identifiers and fills any that are unavailable from a
 * uuid stored in preferences, so that uuid stays stable across restarts. Network type and location
 * are read fresh on each call. The OAID is static and set separately through setIdSupplier, and
 * this class reads it only in toString.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bun.supplier.IdSupplier;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息，接口公共参数用。拿不到的系统标识（无权限或新系统不再提供）退回到本地生成并保存的 uuid。
 */
public class PhoneInfo {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PhoneInfo instance;
    /**
     * Stays null until setIdSupplier is called.
     */
    private static String oaid;

    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;

    private final Context context;
    public String IMEI;
    public String IMSI;
    public String mac;
    public String deviceInfo;
    public String utma;
    public String resolution;
    public String androidVersion = Build.VERSION.RELEASE;
    public int androidLevel = Build.VERSION.SDK_INT;
    public String isEmulator;
    public String isRoot;
    public String serial = Build.SERIAL;
    public String serialNumber;
    public String android_Id;
    public String operatCodeStr;
    public String uuidstr;
    public String lang = Locale.getDefault().getLanguage();

    public static synchronized PhoneInfo getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding an activity.
            instance = new PhoneInfo(context.getApplicationContext());
        }
        return instance;
    }

    public static void setIdSupplier(IdSupplier idSupplier) {
        oaid = idSupplier.getOAID();
    }

    private PhoneInfo(Context context) {
        this.context = context;
        // getString returns "" for a missing key, so the first run creates and saves a uuid that
        // later runs reuse.
        uuidstr = SharePreferencesUtil.getString(context, "local_uuid");
        if (TextUtils.isEmpty(uuidstr)) {
            uuidstr = UUID.randomUUID().toString();
            SharePreferencesUtil.setString(context, "local_uuid", uuidstr);
        }
        android_Id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // These calls can throw without phone permission. They share one try, so a throw at
            // getDeviceId also leaves IMSI and serialNumber unset.
            IMEI = tm.getDeviceId();
            IMSI = tm.getSubscriberId();
            serialNumber = Build.getSerial();
        } catch (Exception e) {
            FLogger.e("naf_sdk", "PhoneInfo: " + e);
        }
        if (TextUtils.isEmpty(IMEI)) {
            // The fallback order is IMEI, then the Android ID, then the stored uuid.
            IMEI = TextUtils.isEmpty(android_Id) ? uuidstr : android_Id;
        }
        operatCodeStr = tm.getSimOperator();
        // Both of these fields always equal the stored uuid.
        deviceInfo = uuidstr;
        utma = uuidstr;
        try {
            // Any failure here leaves mac as "" instead of null.
            mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            mac = "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation's pixels, for example "1080x2340".
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        // The flag is stored as "1" or "0" so it can be sent as a text parameter.
        isEmulator = (Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")) ? "1" : "0";
        // Only these two fixed paths are checked.
        isRoot = (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) ? "1" : "0";
    }

    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both report "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 最后已知位置 "纬度,经度"；没有定位权限或没有位置时为空
     */
    public String getLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The passive provider gives only a cached fix and starts no new location request.
            Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                // The format is "latitude,longitude", with the default double formatting.
                return location.getLatitude() + "," + location.getLongitude();
            }
        } catch (Exception e) {
            FLogger.e("naf_sdk", "PhoneInfo location: " + e);
        }
        return "";
    }

    @Override
    public String toString() {
        return "PhoneInfo{IMEI=" + IMEI + ", IMSI=" + IMSI + ", mac=" + mac + ", model=" + model + ", brand=" + brand
                + ", resolution=" + resolution + ", android=" + androidVersion + "(" + androidLevel + ")"
                + ", emulator=" + isEmulator + ", root=" + isRoot + ", android_id=" + android_Id
                + ", operator=" + operatCodeStr + ", uuid=" + uuidstr + ", oaid=" + oaid + ", lang=" + lang + "}";
    }
}
