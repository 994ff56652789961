/*
 * Two public mutable static switches, both starting as true.
 */
package cn.ks.sdk;

public class ReleasePro {

    public static boolean SHOW_LOG = true;

    /**
     * 在线为true，离线为false
     */
    public static boolean ON_LINE = true;
}
