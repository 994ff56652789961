/*
 * A process-wide singleton that maps names to weakly held objects, so that a stored value can be
 * garbage-collected once nothing else references it.
 */
package ks.sdk.common.utils.misc;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UserDataHolder {


    private volatile static UserDataHolder instance;

    /**
     * Entries remain after their referent is collected, until the name is overwritten or clear()
     * is called.
     */
    private Map<String, WeakReference<Object>> dataList = new HashMap<>();

    public static UserDataHolder getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock once the
        // instance exists.
        if (instance == null) {
            synchronized (UserDataHolder.class) {
                if (instance == null) {
                    instance = new UserDataHolder();
                }
            }
        }
        return instance;
    }

    public void setData(String name, Object value) {
        WeakReference<Object> ref = new WeakReference<Object>(value);
        dataList.put(name, ref);
    }

    public Object getData(String name) {
        WeakReference<Object> ref = dataList.get(name);
        if (ref != null) {
            // The result is null both for an unknown name and for a value already collected.
            return ref.get();
        }
        return null;
    }

    /**
     * 清空所有缓存的数据
     */
    public void clear() {
        dataList.clear();
    }
}
