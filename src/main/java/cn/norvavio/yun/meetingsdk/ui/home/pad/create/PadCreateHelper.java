/*
 * Declares an empty final class that has no members or behavior.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.create;

public final class PadCreateHelper {
}
