package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/** The action_data object of an alert button: the URL an openURL button opens, and where. */
public class SupportActionDataBean implements Serializable {
    private String url;
    /** true: the system browser; false: the meeting's own web page. */
    private boolean outer_browser_open;

    public String getUrl() {
        return url;
    }

    public boolean isOuter_browser_open() {
        return outer_browser_open;
    }

    @Override
    public String toString() {
        return "SupportActionDataBean{url='" + url + "', outer_browser_open=" + outer_browser_open + '}';
    }
}
