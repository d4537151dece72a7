package cn.norvavio.yun.meetingsdk.ui.meeting.view.error;

/** The meeting's error page; its listener opens a web page from a link on that page. */
public class MeetingErrorView {
    public interface ForWebListener {
        void toWebEvent(String url, boolean isShow, String title);
    }
}
