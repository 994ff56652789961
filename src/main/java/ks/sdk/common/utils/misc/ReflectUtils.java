/*
 * Logs each public field of the named class together with its boolean value.
 */
package ks.sdk.common.utils.misc;

import java.lang.reflect.Field;

/**
 * 反射工具类
 * 
 */

public class ReflectUtils {
    /*************************************************************************
     * <p>
     * 功 能：测试反射
     * <p>
     * @param name 反射对象
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     */
    public static void testReflect(String name) throws ClassNotFoundException, IllegalAccessException {
        Class<?> clazz = Class.forName(name);
        Field[] fields = clazz.getFields();
        for (Field f : fields) {
            // getBoolean receives the Class object as the instance, which static fields ignore.
            // Any non-boolean field or instance field makes it throw IllegalArgumentException.
            FLogger.i("naf_check", f.getName() + " : " + f.getBoolean(clazz));
        }
    }

}
