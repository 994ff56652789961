/*
 * Lazily creates the channel module named in the app manifest. On first use, getChannelModule
 * fills the type-to-class-name map from the "ks_userimp" meta-data. loadModule then instantiates
 * that class by reflection through its no-argument constructor, sets its module name to the class
 * name, and the result is cached. Lookup and construction failures are logged and turn into a null
 * module.
 */
package ks.sdk.shell.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ManifestUtil;

@SuppressLint("UseSparseArrays")
public class ModuleFactory {

    private volatile static ModuleFactory instance;
    private Map<Integer, String> supportedModules = new HashMap<Integer, String>();


    /**
     * A null value means the module was never loaded or the last load failed, so the next
     * getChannelModule call tries again.
     */
    ICommonInterface channelModule;


    private ModuleFactory() {
    }

    public static ModuleFactory getInstance() {
        if (instance == null) {
            synchronized (ModuleFactory.class) {
                if (instance == null) {
                    instance = new ModuleFactory();
                }
            }
        }
        return instance;
    }

    private boolean isSupportModule(int typeCode) {
        return supportedModules.containsKey(typeCode);
    }


    private String getModuleName(int typeCode) {
        if (supportedModules.containsKey(typeCode)) {
            return supportedModules.get(typeCode);
        }
        return null;
    }


    @SuppressWarnings("unchecked")
    private <T extends IModule> Object loadModule(int typeCode) {
        try {
            if (isSupportModule(typeCode)) {
                String className = getModuleName(typeCode);
                if (!TextUtils.isEmpty(className)) {
                    Class<?> localClass = Class.forName(className);
                    T module = (T) localClass.getDeclaredConstructor().newInstance();
                    module.setModuleName(className);
                    return module;
                } else {
                    FLogger.e("naf_sdk", "the module type is exist ,but the name is not find in list");
                }
            } else {
                FLogger.e("naf_sdk", "The config of the naf is not support module typeCode:" + typeCode);
            }
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }

        return null;
    }

    /**
     * 获取渠道模块
     */

    public ICommonInterface getChannelModule(Context context) {
        // The map is filled only while it is empty, so a missing meta-data entry is looked up
        // again on every call.
        if (supportedModules.isEmpty()) {
            loadModuleInfo(context);
        }
        if (channelModule == null) {
            // The configured class must also implement ICommonInterface. Otherwise this cast
            // throws to the caller, because it sits outside loadModule's catch.
            channelModule = (ICommonInterface) ModuleFactory.getInstance().loadModule(ModuleType.TYPE_USER_PAY);
        }
        return channelModule;
    }

    /**
     * 根据清单文件来查询所支持的模块信息
     *
     * @param context
     */
    private void loadModuleInfo(Context context) {
        // The value is expected to be a fully qualified class name, because it is passed directly
        // to Class.forName.
        String user_module_name = ManifestUtil.getMetaString(context, "ks_userimp");
        if (!TextUtils.isEmpty(user_module_name)) {
            supportedModules.put(ModuleType.TYPE_USER_PAY, user_module_name);

            FLogger.d("naf_sdk", "Cur Supported Module type: " + ModuleType.TYPE_USER_PAY + ", name:" + user_module_name);

        } else {
            FLogger.w("naf_sdk", "meta ks_userimp has not declare in manifest ? ");
        }
    }
}
