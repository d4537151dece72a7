/*
 * Adds a boolean's standard hash to base, then multiplies by factor.
 */
package cn.norvavio.yun.meeting.common.debug.bean;

public final class HashCombiner {

    public static int combineHash(boolean flag, int base, int factor) {
        return (Boolean.hashCode(flag) + base) * factor;
    }
}
