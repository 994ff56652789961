/*
 * Sends the player to QQ or WeChat. The QQ paths first copy the number to the clipboard with a
 * toast, then open the app through a URI. Failures show a toast asking the player to check that
 * the app is installed. Every toast casts the context to Activity, so callers must pass an
 * Activity.
 */
package ks.sdk.common.utils.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * QQ微信引流帮助类
 * 
 */

public class GuideHelper {

    /**
     * The toast text comes from a format resource. The number fills its %s slot, and isQqGroup
     * chooses the group message or the personal one.
     */
    private static void copy2ClipBoard(Context mContext, String qq, boolean isQqGroup) {
        FLogger.d("复制到剪贴板");
        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", qq);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        if (isQqGroup) {
            UIUtil.toastShortOnMain((Activity)mContext, String.format(mContext.getString(ResUtils.getInstance()
                    .getStringResByName("ks_base_copy_Qqgroup_number")), qq));
        } else {
            UIUtil.toastShortOnMain((Activity)mContext, String.format(mContext.getString(ResUtils.getInstance()
                    .getStringResByName("ks_base_copy_Qq_number")), qq));
        }
    }

    /**
     * 拼装好串之后使用startActivity跳转
     * 
     * @param mContext
     * @param qq
     */
    public static void guide2Qq(Context mContext, String qq) {
        FLogger.d("跳转到QQ聊天");
        // An empty or null number returns at once: nothing is copied and no toast appears.
        if (TextUtils.isEmpty(qq)) {
            return;
        }
        try {
            // Copying before opening the chat keeps the number on the clipboard even when the app
            // cannot be started.
            copy2ClipBoard(mContext, qq, false);
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qq);
            // If no app handles the mqqwpa scheme, startActivity throws and the catch shows the
            // install hint.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.toastShortOnMain((Activity)mContext,
                    mContext.getString(ResUtils.getInstance().getStringResByName("ks_base_check_Qq_install")));
        }
    }

    public static void guide2QqSearchGroup(Context mContext, String qqGroup, String qqGroupKey) {
        FLogger.d("跳转到QQ群搜索");
        // Only the group key is checked; the group number copied next may still be empty.
        if (TextUtils.isEmpty(qqGroupKey)) {
            return;
        }
        try {
            copy2ClipBoard(mContext, qqGroup, true);
            Intent intent = new Intent();
            // The key is appended raw after the percent-encoded "k=" parameter; it is not encoded
            // here.
            intent.setData(Uri.parse(
                    "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                            + qqGroupKey));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.toastShortOnMain((Activity)mContext,
                    mContext.getString(ResUtils.getInstance().getStringResByName("ks_base_check_Qq_install")));
        }
    }

    /**
     * 跳转到微信主界面
     * 
     * @param mContext
     */
    public static void guide2Wechat(Context mContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Uses the explicit launcher component of the WeChat package. FLAG_ACTIVITY_NEW_TASK
            // lets the launch start a new task.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            UIUtil.toastShortOnMain((Activity)mContext,
                    mContext.getString(ResUtils.getInstance().getStringResByName("ks_base_check_WeChat_install")));
        }
    }

}
