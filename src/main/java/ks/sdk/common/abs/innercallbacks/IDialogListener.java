/*
 * Callbacks for a dialog's confirm, cancel and dismiss events.
 */
package ks.sdk.common.abs.innercallbacks;

public interface IDialogListener {
	/**
	 * 点击确认时的回调
	 */
	 void clickConfirm();
	
	/**
	 * 点击取消时的回调
	 */
	 void clickCancel();
	
	/**
	 * 弹窗消失
	 */
	 void onDismiss();
}
