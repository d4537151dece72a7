package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

/** Events of a meeting error view: open a web page, or close the page that holds the view. */
public interface ErrorViewListener {
    void toWebEvent(String url, boolean isRefresh, String name);

    void needClose();
}
