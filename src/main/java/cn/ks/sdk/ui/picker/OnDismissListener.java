/*
 * Callback interface that receives an object when something is dismissed.
 */
package cn.ks.sdk.ui.picker;

public interface OnDismissListener {
    void onDismiss(Object o);

}
