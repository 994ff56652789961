/*
 * Gives a wheel its item count, the item at an index, and an item's index.
 */
package cn.ks.sdk.ui.picker;

public interface WheelAdapter<T> {

    int getItemsCount();
    T getItem(int index);
    int indexOf(T o);
}
