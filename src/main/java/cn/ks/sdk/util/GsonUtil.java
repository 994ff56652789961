package cn.ks.sdk.util;

/**
 * 账号SDK的 Gson 工具，GsonToBean 继承自 ks.sdk.common 层
 */
public class GsonUtil extends ks.sdk.common.utils.misc.GsonUtil {
    public static String GsonString(Object object) {
        return GsonToString(object);
    }
}
