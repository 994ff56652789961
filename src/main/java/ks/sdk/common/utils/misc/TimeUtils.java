/*
 * Decides whether the current time falls inside a maintenance window given as "yyyy-MM-dd
 * HH:mm:ss" strings.
 */
package ks.sdk.common.utils.misc;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间是否在停服时间段 [start, end] 内；时间为空或格式不对时视为不停服
     */
    public static boolean checkDownTime(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Times are
        // read in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date now = new Date();
            // Both ends are inclusive, so a time equal to start or end counts as inside. If end is
            // before start, the result is always false.
            return !now.before(format.parse(start)) && !now.after(format.parse(end));
        } catch (ParseException e) {
            FLogger.Ex("naf_sdk", e);
            return false;
        }
    }
}
