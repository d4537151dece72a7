/*
 * Describes one alert button: a title, numeric style and action codes, and an action_data payload,
 * kept in private fields behind getters and setters.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportButtonsBean implements Serializable {
    private String title;
    /**
     * style and action are ints, so a key missing from the JSON yields 0 rather than null.
     */
    private int style;
    private int action;
    /**
     * Maps the key action_data onto actionData; without it Gson would look for a key named
     * actionData.
     */
    @SerializedName("action_data")
    private SupportActionDataBean actionData;

    public int getAction() {
        return action;
    }

    public SupportActionDataBean getActionData() {
        return actionData;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionData(SupportActionDataBean actionData) {
        this.actionData = actionData;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // actionData prints through its own toString, or as null when unset.
        return "SupportButtonsBean{" +
                "title='" + title + '\'' +
                ", style=" + style +
                ", action=" + action +
                ", actionData=" + actionData +
                '}';
    }
}
