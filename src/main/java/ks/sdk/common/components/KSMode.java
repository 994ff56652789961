/*
 * Holds global mode flags; SHOW_LOG is read once from the CommonParams debug mode when the class
 * loads.
 */
package ks.sdk.common.components;

import ks.sdk.common.abs.CommonParams;

public class KSMode {
    public static boolean SHOW_LOG = false;
    public static boolean ON_LINE = true;
    static {
        SHOW_LOG = CommonParams.getInstance().getKs_debugMode();
    }

}
