/*
 * Thin subclass that passes the close and cancel flags straight to the common-layer TipsDialog and
 * adds nothing else.
 */
package cn.ks.sdk.ui;

import android.content.Context;

/**
 * 账号SDK的提示弹窗，与 ks.sdk.common 层的 TipsDialog 相同（监听接口也继承而来）
 */
public class TipsDialog extends ks.sdk.common.ui.TipsDialog {
    public TipsDialog(Context context, Boolean showClose, Boolean showCancel) {
        super(context, showClose, showCancel);
    }
}
