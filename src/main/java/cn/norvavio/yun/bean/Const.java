/*
 * Global mutable flag IS_LINK_ENTER; reset() puts it back to false.
 */
package cn.norvavio.yun.bean;

public class Const {

    public static boolean IS_LINK_ENTER = false;

    public static void reset() {
        IS_LINK_ENTER = false;
    }
}
