/*
 * Assorted helpers: installed-package queries, installing an APK bundled in assets, a
 * pressed/normal drawable, and format checks for user names, passwords, phone numbers, email and
 * 18-digit resident ID numbers. There is also a random 8-character string generator. Each
 * validator returns false for null and matches the whole string.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ks.sdk.common.components.AppDownloadManager;

public class Utils {
    /**
     * Weights for the first 17 ID digits. The weighted sum mod 11 indexes ID_CHECK_CODES to give
     * the expected last character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getNameCode(context, packageName) != null;
    }

    /**
     * 已安装应用的 versionCode，未安装为 0
     */
    public static int AppCode(Context context, String packageName) {
        String[] nameCode = getNameCode(context, packageName);
        // versionCode travels as a string inside getNameCode and is parsed back here.
        return nameCode == null ? 0 : Integer.parseInt(nameCode[1]);
    }

    /**
     * {versionName, versionCode}，未安装时为 null
     */
    public static String[] getNameCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 把 assets 里的 apk 复制到缓存目录后安装
     */
    public static void installPackageByAssertFile(Context context, String assetName) {
        File file = new File(context.getCacheDir(), assetName);
        // The asset is copied in 8 KB chunks to a file of the same name in the cache directory,
        // replacing any earlier copy.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Logger.d("copy " + assetName + " failed: " + e);
            // A failed copy is logged and nothing is installed.
            return;
        }
        installPackage(context, file);
    }

    public static void installPackage(Context context, File file) {
        AppDownloadManager.installApk(context, file);
    }

    public static Drawable getStateListDrawable(Context context, Bitmap normal, Bitmap pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and the empty set matches everything.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), pressed));
        drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normal));
        return drawable;
    }

    /**
     * 登录用户名：5-20 位字母、数字或下划线
     */
    public static boolean usernameValidationForLogin(String userName) {
        // Example: "abc_12" passes and "abcd" (4 characters) fails; the register check below also
        // rejects underscores.
        return userName != null && userName.matches("[A-Za-z0-9_]{5,20}");
    }

    /**
     * 注册用户名：5-20 位字母或数字
     */
    public static boolean usernameValidationForRegister(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9]{5,20}");
    }

    /**
     * 密码：6-20 位字母或数字
     */
    public static boolean passwordValidation(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean phoneValidation(String phone) {
        // Example: a second digit of 2 fails, as does any length other than 11.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * 18 位居民身份证号：出生日期有效且校验位正确
     */
    public static boolean idNumberValidation(String idNumber) {
        if (idNumber == null || !idNumber.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as month 13 or 30 February.
        format.setLenient(false);
        try {
            // Characters 6 to 13 hold the birth date in yyyyMMdd form; a date after today fails.
            Date birthday = format.parse(idNumber.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: if sum % 11 is 2, the check character must be X, accepted in either case.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    public static boolean emailValidation(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    /**
     * 8 位随机串：字母开头，其后为小写字母或数字；可作注册用户名或密码
     */
    public static String getRandomUserNameOrPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // The first character is drawn from the first 26 characters, which are all letters, so the
        // string never starts with a digit. The 8-character result satisfies both
        // usernameValidationForRegister and passwordValidation.
        sb.append(RANDOM_CHARS.charAt(random.nextInt(26)));
        for (int i = 1; i < 8; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
