/*
 * Help dialog built on TipsDialog with a close control and no cancel button, showing two contact
 * strings under a help text. Its action copies the contacts to the clipboard and toasts what was
 * copied.
 */
package cn.ks.sdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;

/**
 * 帮助：显示客服的两项联系方式，可一键复制
 */
public class HelpDialog extends TipsDialog {

    public HelpDialog(final Activity activity, final String contact1, final String contact2) {
        super(activity, true, false);
        setTitleText(activity.getString(ResUtils.getInstance().getStringResByName("ks_Help")));
        setContentText(activity.getString(ResUtils.getInstance().getStringResByName("ks_HelpContent")));
        setContent1Text(contact1);
        setContent2Text(contact2);
        setActionText(activity.getString(ResUtils.getInstance().getStringResByName("ks_Copy")));
        setOnConfirmListener(new TipsActionListener() {
            @Override
            public void onConfirm() {
                // Equal contacts are copied once; otherwise they are joined by a space, so "a" and
                // "b" give "a b". contact1 must not be null, since equals is called on it.
                String text = contact1.equals(contact2) ? contact1 : contact1 + " " + contact2;
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("help", text));
                // ks_CopySuccess receives the copied text as its format argument.
                ToastUitl.ToastMessage(activity, activity.getString(ResUtils.getInstance().getStringResByName("ks_CopySuccess"), text));
            }
        });
    }
}
