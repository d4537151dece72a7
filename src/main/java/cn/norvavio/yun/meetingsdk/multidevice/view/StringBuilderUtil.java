/*
 * Starts a StringBuilder with the given text so further pieces can be appended.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

public final class StringBuilderUtil {

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder().append(start);
    }
}
