/*
 * Declares an empty final class with no members or behavior.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment;

public final class FragmentDebugMarker {
}
