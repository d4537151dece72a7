/*
 * Alert carried by websocket replies: title, message, a web URL and a button list, filled by Gson
 * or the setters and read through getters.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;
import java.util.List;

public class SupportAlertBean implements Serializable {

    private String title;
    private String message;
    /**
     * With no SerializedName annotation, Gson matches this field by its own name, so renaming it
     * would stop the direct_web_url value being read.
     */
    private String direct_web_url;
    /**
     * Null when the alert JSON has no buttons key, so getButtons callers must allow for that.
     */
    private List<SupportButtonsBean> buttons;

    public List<SupportButtonsBean> getButtons() {
        return buttons;
    }

    public String getDirectWebUrl() {
        return direct_web_url;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setButtons(List<SupportButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public void setDirectWebUrl(String direct_web_url) {
        this.direct_web_url = direct_web_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each button in the list prints through its own toString.
        return "SupportAlertBean{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", buttons=" + buttons +
                '}';
    }
}
