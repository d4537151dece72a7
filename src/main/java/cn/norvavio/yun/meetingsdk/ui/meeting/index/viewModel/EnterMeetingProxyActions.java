/*
 * Holds four static methods that each take an IEnterMeetingProxy, one of them also an error
 * string; the final class keeps no state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel;

final public class EnterMeetingProxyActions {

    public static void prepareEnterMeeting(IEnterMeetingProxy proxy) {
    }

    public static void startEnterMeeting(IEnterMeetingProxy proxy) {
    }

    public static void finishEnterMeeting(IEnterMeetingProxy proxy) {
    }

    public static void showEnterMeetingError(IEnterMeetingProxy proxy, String error) {
    }
}
