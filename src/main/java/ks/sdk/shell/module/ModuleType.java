/*
 * Numeric module type codes, which ModuleFactory uses as keys for its module map.
 */
package ks.sdk.shell.module;

/**
 * 模块类型定义
 *
 */
public class ModuleType {


    public static final int TYPE_USER_PAY = 1;//渠道模块的类型


}
