/*
 * Runs runtime-permission requests for an activity through one shared instance. Callers add
 * permissions, set a PermissionCallback, then call checkPermissions. The host activity must
 * forward onRequestPermissionsResult and onActivityResult here. Two lists keep state across calls:
 * permissions still to request, and permissions denied with no rationale, which can only be
 * granted from the system settings page. Denied ones lead to a dialog that offers the settings
 * page, and returning from that page re-runs checkPermissions; the callback ends with onGranted or
 * onDeny.
 */
package ks.sdk.common.utils.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ks.sdk.common.ui.TipsDialog;

/**
 * 权限工具
 * 
 * 
 */
@SuppressWarnings("unused")
public class PermissionUtils {
    /** 请求码 */
    public static final int REQUEST_CODE = 20001;

    /** 权限设置跳转码 */
    public static final int SETTING_CALLBACK_CODE = 20002;

    /**
     * Created lazily by getInstance and kept for the process, so both lists persist between checks
     * and across activities.
     */
    private static PermissionUtils _instance;

    /** 权限描述信息映射 */
    private static final LinkedHashMap<String, String> permissionDescribes = new LinkedHashMap<String, String>();

    private PermissionUtils() {
        // 权限描述
        if (permissionDescribes.size() == 0) {
            // The description map is static and filled once. Only these two permissions can get a
            // numbered entry in the settings dialog.
            permissionDescribes.put(android.Manifest.permission.READ_PHONE_STATE, "设备信息读取");
            permissionDescribes.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "手机内存存储");
        }
        // 权限请求列表
        if (permissionsList == null) {
            this.permissionsList = new ArrayList<String>();
        }
        // 禁止权限列表
        if (permissionsForbiddenList == null) {
            this.permissionsForbiddenList = new ArrayList<String>();
        }
    }

    /**
     * Permissions still to request. An entry leaves this list when it is granted or moved to the
     * forbidden list.
     */
    private ArrayList<String> permissionsList;
    /**
     * Permissions denied with no rationale allowed. They are not requested again; the user is only
     * pointed to the settings page.
     */
    private ArrayList<String> permissionsForbiddenList;
    /**
     * Must be set before checkPermissions or the result methods, which call it without a null
     * check.
     */
    private PermissionCallback permissionCallback;

    public static PermissionUtils getInstance() {
        if (_instance == null) {
            _instance = new PermissionUtils();
        }

        return _instance;
    }

    /**
     * 增加需要申请的权限列表
     * 
     * @param permissions
     */
    public void addPermissions(ArrayList<String> permissions) {
        // Duplicates are skipped, so repeated calls keep each permission once.
        for (String permission : permissions) {
            if (!permissionsList.contains(permission)) {
                permissionsList.add(permission);
            }
        }
    }

    /**
     * 设置权限接口
     * 
     * @param callback
     */
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    /**
     * 检查权限是否开启；未开启的，则弹框提示，提示文案
     * 
     * @param activity
     * @param isShowTips 是否使用第一次进入的提示框；
     */
    public void checkPermissions(final Activity activity, boolean isShowTips) {

        // Below API 23, permissions are granted at install, so this returns without any callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 仅在 android 6.0 及以上处理
            return;
        }

        Log.e("naf_sdk", "checkPermissions---1");
        // 去除已经授权的权限列表
        ArrayList<String> permissionsRemoveList = new ArrayList<String>();
        // Granted permissions are collected first and removed after the loop, because removing
        // while iterating the list would throw ConcurrentModificationException.
        for (String permission : permissionsList) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsRemoveList.add(permission);
            }
        }

        Log.e("naf_sdk", "checkPermissions---2");
        for (String permission : permissionsRemoveList) {
            permissionsList.remove(permission);
        }
        Log.e("naf_sdk", "checkPermissions---3");
        // 去除已被禁止但现已授权的权限
        permissionsRemoveList = new ArrayList<String>();
        // A forbidden permission that has since been granted, for example from the settings page,
        // leaves that list too.
        for (String permission : permissionsForbiddenList) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsRemoveList.add(permission);
            }
        }
        Log.e("naf_sdk", "checkPermissions---4");
        for (String permission : permissionsRemoveList) {
            permissionsForbiddenList.remove(permission);
        }

        Log.e("naf_sdk", "checkPermissions---5");
        // Example: pending [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] with the first already
        // granted leaves [WRITE_EXTERNAL_STORAGE], so the else branch requests it. When both lists
        // are empty, onGranted fires. When only forbidden entries remain, the settings dialog
        // opens.
        if (permissionsList.size() == 0) {
            // 所有权限已允许
            if (permissionsForbiddenList.size() == 0) {
                // 回调成功
                permissionCallback.onGranted();
            } else {
                // 跳转设置界面
                showGotoSettingDialog(activity);
            }
        } else {
            Log.e("naf_sdk", "checkPermissions---6");
            // isShowTips chooses a first-time prompt over requesting straight away.
            if (isShowTips) {
                // 显示提示框
                showTipsDialog(activity);
            } else {
                // 直接申请权限弹框
                requestPermissions(activity);
            }
        }
    }

    /**
     * 在checkPermission中进行调用；验证权限已通过，或者提示框确定以后，
     * 
     * @param activity
     */
    public void requestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0以上
            Log.e("naf_sdk", "requestPermissions");
            // Requests every pending permission at once under REQUEST_CODE, so the result comes
            // back through onRequestPermissionsResult.
            activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE);
        }
    }

    /**
     * onRequestPermissionsResult 中处理逻辑
     * 
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @SuppressLint("InlinedApi")
    public void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions,
            int[] grantResults) {

        // Results for other request codes, or with no entries, are ignored and no callback fires.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0以上
            boolean isAlowPermission;
            // permissions and grantResults are paired by index.
            for (int i = 0; i < grantResults.length; i++) {
                final String permission = permissions[i];
                isAlowPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // A denied permission that still allows a rationale stays pending. When the system
                // offers no rationale, the permission moves to the forbidden list.
                if (isAlowPermission) {
                    // 同意权限；移除
                    permissionsList.remove(permission);
                } else if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // 权限被禁止
                    permissionsList.remove(permission);
                    permissionsForbiddenList.add(permission);
                }
            }

            // Any forbidden entry opens the settings dialog; otherwise remaining pending ones give
            // onDeny; otherwise onGranted fires. Example: [GRANTED, DENIED without rationale]
            // leaves one forbidden entry and opens the dialog.
            if (permissionsForbiddenList.size() != 0) {
                // 弹出设置
                showGotoSettingDialog(activity);
            } else if (permissionsList.size() != 0) {
                permissionCallback.onDeny();
            } else {
                // 回调成功
                permissionCallback.onGranted();
            }
        }
    }

    /**
     * 默认正在设置界面回来以后，则直接再次检测；
     */
    public void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == SETTING_CALLBACK_CODE) {
            // 再次校验权限
            checkPermissions(activity, false);
        }
    }

    /**
     * 权限操作
     */
    public interface PermissionCallback {
        /**
         * 禁止
         */
        void onDeny();

        /**
         * 允许
         */
        void onGranted();
    }

    /**
     * 显示权限提示
     * 
     * @param activity
     */
    private void showTipsDialog(Activity activity) {
    }

    /**
     * 跳转权限设置界面
     * 
     * @param activity
     */
    private void showGotoSettingDialog(final Activity activity) {

        // Builds a numbered list of the described forbidden permissions. One entry gives a leading
        // newline, then "1 " and its description, once the trailing newline is removed.
        // Permissions without a description are skipped and use no index.
        StringBuilder tips = new StringBuilder("\n");
        int index = 1;
        for (String permission : permissionsForbiddenList) {
            if (permissionDescribes.containsKey(permission)) {
                tips.append(index + " " + permissionDescribes.get(permission) + "\n");
                index++;
            }
        }
        // tips starts with "\n", so after this delete the length is 0 only when nothing was
        // appended. In that case no dialog is shown and onDeny reports the refusal.
        tips.deleteCharAt(tips.length() - 1);
        if (tips.length() == 0) {
            permissionCallback.onDeny();
            return;
        }

        // Confirm opens the app settings page; cancel reports onDeny.
        TipsDialog tipsDialog = new TipsDialog(activity, false, true);
        tipsDialog.setTitleText(activity.getResources()
                .getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")));
        tipsDialog.setContentText(
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Need_permission"))
                        + tips);
        tipsDialog.setActionText(
                activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Confirm")));
        tipsDialog.setCancelText(activity.getResources()
                .getString(ResUtils.getInstance().getStringResByName("ks_base_ContinueGaming")));
        tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {

            @Override
            public void onConfirm() {
                gotoPermissionSetting(activity);

            }
        });
        tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {

            @Override
            public void onCancel() {
                permissionCallback.onDeny();

            }
        });
        tipsDialog.show();

    }

    /**
     * 跳转到权限设置界面
     */
    public void gotoPermissionSetting(Activity activity) {
        // Opens this app's details page in system settings under SETTING_CALLBACK_CODE. Returning
        // from it reaches onActivityResult, which checks again without the first-time prompt.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, SETTING_CALLBACK_CODE);
    }

}
