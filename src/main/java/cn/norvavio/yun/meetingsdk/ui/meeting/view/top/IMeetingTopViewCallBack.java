/*
 * Declares an empty interface, so implementers take on no methods or obligations.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

public interface IMeetingTopViewCallBack {
}
