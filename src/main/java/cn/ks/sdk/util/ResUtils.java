package cn.ks.sdk.util;

/**
 * 按名字查资源 id，与 ks.sdk.common 层共用一个实例（init / getInstance 继承而来）
 */
public class ResUtils extends ks.sdk.common.utils.misc.ResUtils {
    private ResUtils() {
        super(null);
    }
}
