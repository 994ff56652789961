/*
 * Builds statistics strings from click counters kept as ints in the shared SharedPreferences file,
 * and zeroes them after upload. Each key family is selected by prefix: counters keeps only
 * positive ints and strips the prefix, build joins them in sorted order, and reset writes 0 back
 * to the same keys.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * 统计日志：由 SharedPreferences 里的点击计数生成，上传成功后清零。
 * 登录注册页 log2_&lt;页面&gt;，悬浮球 log_0_&lt;有无红点&gt;，悬浮菜单 log_1_&lt;菜单项&gt;。
 * 生成的格式为 "键后缀:次数,…"，没有计数时为空串。
 */
public class LogUtil {

    public static String getMenuLog(Context context) {
        return build(context, "log_1_");
    }

    /**
     * 首次上传成功前，即使没有点击也上报一次（说明悬浮球已展示）
     */
    public static String generateFloatViewLog(boolean firstSend, Context context) {
        String log = build(context, "log_0_");
        // Returns "0:0" only when nothing was counted and firstSend is true; otherwise it returns
        // the real log, which may be empty.
        return log.isEmpty() && firstSend ? "0:0" : log;
    }

    public static String generateLoginRegisterLog(Context context) {
        return build(context, "log2_");
    }

    public static void resetMenulog(Context context) {
        reset(context, "log_1_");
    }

    public static void resetFloatViewLog(Context context) {
        reset(context, "log_0_");
    }

    public static void resetLoginRegisterLog(Context context) {
        reset(context, "log2_");
    }

    private static Map<String, Integer> counters(Context context, String prefix) {
        // TreeMap sorts suffixes as strings, so "10" comes before "2". Non-integer values and zero
        // counters are skipped.
        Map<String, Integer> counters = new TreeMap<String, Integer>();
        for (Map.Entry<String, ?> entry : SpUtils.prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer
                    && (Integer) entry.getValue() > 0) {
                counters.put(entry.getKey().substring(prefix.length()), (Integer) entry.getValue());
            }
        }
        return counters;
    }

    private static String build(Context context, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : counters(context, prefix).entrySet()) {
            // Example: log_1_2 = 3 and log_1_0 = 1 give "0:1,2:3".
            sb.append(sb.length() == 0 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.toString();
    }

    private static void reset(Context context, String prefix) {
        SharedPreferences.Editor editor = SpUtils.prefs(context).edit();
        for (String key : counters(context, prefix).keySet()) {
            // Only keys that currently hold positive counts are reset, and apply writes them
            // asynchronously.
            editor.putInt(prefix + key, 0);
        }
        editor.apply();
    }
}
