/*
 * File and preference access for the account SDK. It covers a backup of recent logins and the
 * UTMA.DAT string under Android/data/qianxi on external storage, cached icon files under
 * qianxi/icon, init data in SharedPreferences, and an APK content check. Each external-storage
 * method first checks that storage is mounted and returns null, an empty string or nothing when it
 * is not.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.kkk.sdk.util.EncoderUtil;
import cn.ks.sdk.entry.UserInfo;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * 账号SDK的文件存取。外置存储上的 Android/data/qianxi 目录由本公司的游戏共用（备份账号、设备标识）。
 */
public class FileUtil {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File sharedDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/qianxi");
    }

    /**
     * 文件存在且是带清单的 apk 包
     */
    public static boolean isApkFileexists(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // Opening the file as a zip rejects non-archives; any exception, including an unreadable
        // file, yields false.
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外置存储上备份的最近登录账号，没有时为 null
     */
    public static UserInfo getUserInfo(Context context) {
        if (!isMounted()) {
            return null;
        }
        List<UserInfo> users = UserFileUtil.getInstance(new File(sharedDir(), "USER.DAT").getPath()).getUsers();
        // Index 0 is the most recent login, because UserFileUtil.saveUser inserts at the front.
        return users.isEmpty() ? null : users.get(0);
    }

    public static void saveInitData(Context context, String data) {
        SpUtils.setStringValue(context, "qianxi_init_data", data);
    }

    public static String getInitData(Context context) {
        return SpUtils.getStringValue(context, "qianxi_init_data");
    }

    /**
     * 悬浮球图标的保存位置：index 0 为广告图，1..n 为菜单图标；无外置存储或地址为空时为 null
     */
    public static File getIconSavedFile(int index, String url) {
        if (TextUtils.isEmpty(url) || !isMounted()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "qianxi/icon");
        dir.mkdirs();
        // Example: index 0 gives a name of "0_" followed by EncoderUtil's MD5 string of the URL,
        // so the same URL at another index is a separate file.
        return new File(dir, index + "_" + EncoderUtil.encodeByMD5(url));
    }

    public static String getUtmaInfo(Context context) {
        File file = new File(sharedDir(), "UTMA.DAT");
        if (!isMounted() || !file.isFile()) {
            return "";
        }
        try {
            // The file is read as UTF-8 and trimmed, so a trailing newline is dropped.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveUtmaInfo(Context context, String utma) {
        if (!isMounted() || TextUtils.isEmpty(utma)) {
            return;
        }
        File dir = sharedDir();
        dir.mkdirs();
        // The file is overwritten, not appended to; failures are only logged.
        try (FileWriter writer = new FileWriter(new File(dir, "UTMA.DAT"))) {
            writer.write(utma);
        } catch (Exception e) {
            Logger.d("save utma failed: " + e);
        }
    }
}
