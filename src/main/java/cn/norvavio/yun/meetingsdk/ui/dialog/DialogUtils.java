/*
 * Declares an empty final utility class with no members.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

public final class DialogUtils {
}
