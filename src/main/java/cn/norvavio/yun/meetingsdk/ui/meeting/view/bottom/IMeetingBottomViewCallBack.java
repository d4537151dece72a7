package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom;

/**
 * Callback type for the bottom bar, like IMeetingTopViewCallBack. It declares no methods.
 */
public interface IMeetingBottomViewCallBack {
}
