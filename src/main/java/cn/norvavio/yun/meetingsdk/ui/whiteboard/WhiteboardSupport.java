/*
 * Declares an empty, non-instantiable-by-intent final class with no members.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard;

public final class WhiteboardSupport {
}
