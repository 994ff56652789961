/*
 * Decides whether the guide dialog should appear. The answer is true only when preferences hold a
 * "guideInfo" string that Gson turns into a non-null GuideInfo.
 */
package ks.sdk.common.utils.misc;

import android.app.Activity;

import ks.sdk.common.bean.GuideInfo;

/**
 * 引流弹窗判断工具
 * 
 */
public class GuideDialogUtils {
    /**
     * 判断是否弹出引流弹窗
     * 
     * @param mActivity
     * @return
     */
    public static boolean toGuideDialog(Activity mActivity) {
        // A null activity, an exception while reading or parsing, or a null parse result all give
        // false.
        if (mActivity == null) {
            return false;
        } else {
            try {
                String guideInfostr = SharePreferencesUtil.getString(mActivity.getApplicationContext(), "guideInfo");
                GuideInfo guideInfo = GsonUtil.GsonToBean(guideInfostr, GuideInfo.class);
                if (guideInfo != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
