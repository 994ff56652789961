/*
 * Static helpers that build and show common dialogs: a progress dialog, three TipsDialog variants
 * that differ only in whether the close and cancel buttons appear, and an image notice dialog.
 * Each public method calls show() before returning, so callers keep the result only to dismiss or
 * adjust it.
 */
package cn.ks.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ks.sdk.WebviewPageActivity;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.ui.TipsDialog;

/**
 * 常用弹窗，每个方法都已调用 show()
 */
public class DialogHelper {

    public static Dialog showProgress(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // The back key follows cancelable, but touching outside never cancels the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 无关闭按钮，有取消按钮
     */
    public static TipsDialog showTipsOnlyNoClose(Context context, String title, String content, String action, String cancel) {
        // The flags are (showClose, showCancel): here false, true. The two methods below pass
        // true, false and false, false.
        TipsDialog dialog = tips(context, false, true, title, content, action);
        // Cancel text is set only in this variant, the only one that shows a cancel button.
        dialog.setCancelText(cancel);
        dialog.show();
        return dialog;
    }

    /**
     * 有关闭按钮，无取消按钮
     */
    public static TipsDialog showTipsOnlyNoCancel(Context context, String title, String content, String action) {
        TipsDialog dialog = tips(context, true, false, title, content, action);
        dialog.show();
        return dialog;
    }

    /**
     * 只有确认按钮，必须点击确认
     */
    public static TipsDialog showTipsNoCloseAndNoCancel(Context context, String title, String content, String action) {
        TipsDialog dialog = tips(context, false, false, title, content, action);
        dialog.show();
        return dialog;
    }

    /**
     * Shared builder that fills the title, content and action text but does not show the dialog,
     * leaving that to the caller after any extra setup.
     */
    private static TipsDialog tips(Context context, boolean showClose, boolean showCancel, String title, String content, String action) {
        TipsDialog dialog = new TipsDialog(context, showClose, showCancel);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setActionText(action);
        return dialog;
    }

    /**
     * 图片公告：点击图片打开 linkUrl（应用内网页）
     */
    public static void showNoticeAdDialog(final Activity activity, String imageUrl, final String linkUrl, String title) {
        // The dialog is final so that both click listeners below can dismiss it.
        final Dialog dialog = new Dialog(activity, ResUtils.getInstance().getStyleResIDByName("qianxiDialog"));
        View view = View.inflate(activity, ResIdManger.getResId(activity, "layout", "qianxi_dialog_notice_ad"), null);
        ((TextView) GetResouesId.getView(view, activity, "qianxi_notice_ad_title", "id")).setText(title);
        ImageView image = (ImageView) GetResouesId.getView(view, activity, "qianxi_notice_ad_image", "id");
        // The image is requested from imageUrl into the view through ApiClient before the dialog
        // is shown.
        ApiClient.getInstance(activity).getNetBitmap(imageUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null link only closes the dialog. Otherwise the URL goes to the
                // in-app web page under the extra key "webview_url".
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent(activity, WebviewPageActivity.class);
                    intent.putExtra("webview_url", linkUrl);
                    activity.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        GetResouesId.getView(view, activity, "qianxi_notice_ad_close", "id").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
