/*
 * Callback interface that receives the index of the selected item.
 */
package cn.ks.sdk.ui.picker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
