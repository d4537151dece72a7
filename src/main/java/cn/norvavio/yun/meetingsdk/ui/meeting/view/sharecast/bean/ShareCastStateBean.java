package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.bean;

import androidx.annotation.Keep;

/**
 * State of the share-cast (screen share to a device) posted through MeetingDataViewModel. type 0
 * is a screen share, which the error view can start again.
 */
@Keep
public class ShareCastStateBean {
    public State state;
    public int type;
    public String failMsg;

    public enum State {
        START,
        SUCCESS,
        FAIL
    }

    @Override
    public String toString() {
        return "ShareCastStateBean{state=" + state + ", type=" + type + ", failMsg='" + failMsg + "'}";
    }
}
