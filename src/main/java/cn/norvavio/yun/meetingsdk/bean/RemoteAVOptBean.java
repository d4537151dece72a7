/*
 * Carries one audio, microphone or camera operation for a user: an event string that starts as
 * OPT_UNKNOWN, a userID, an on flag and a needTip flag that starts as true. It is built either
 * from explicit values or by copying the event and data of a RemoteAVOptBus.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meeting.common.bean.bus.RemoteAVOptBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RemoteAVOptBean {
    /**
     * Source-retention marker with no members, so it exists only for the compiler and tools
     * reading source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperatorType {
    }

    public static final String OPT_UNKNOWN = "opt_unknown";
    public static final String OPT_AUDIO = "opt_audio";
    public static final String OPT_MIC = "opt_mic";
    public static final String OPT_CAMERA = "opt_camera";
    private String event = OPT_UNKNOWN;
    private String userID;
    private boolean on;
    private boolean needTip = true;

    public RemoteAVOptBean(String event, String userID, boolean on, boolean needTip) {
        this.event = event;
        this.userID = userID;
        this.on = on;
        this.needTip = needTip;
    }

    public RemoteAVOptBean() {
    }

    /**
     * With a null bus, or one whose data is null, the defaults stay in place, so on stays false
     * and needTip stays true.
     */
    public RemoteAVOptBean(RemoteAVOptBus avOptBus) {
        copyFrom(avOptBus);
    }

    /**
     * A null bus changes nothing; a bus with null data copies only the event, leaving userID, on
     * and needTip as they were.
     */
    public void copyFrom(RemoteAVOptBus avOptBus) {
        if (avOptBus == null) {
            return;
        }

        this.event = avOptBus.getEvent();
        if(avOptBus.getData() != null){
            this.userID = avOptBus.getData().getUserID();
            this.on = avOptBus.getData().getOn();
            this.needTip = avOptBus.getData().getNeedTip();
        }

    }

    public final String getEvent() {
        return event;
    }

    public final void setEvent(String event) {
        this.event = event;
    }

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    public final boolean getOn() {
        return on;
    }

    public final void setOn(boolean on) {
        this.on = on;
    }

    public final boolean getNeedTip() {
        return needTip;
    }

    public final void setNeedTip(boolean needTip) {
        this.needTip = needTip;
    }

    @Override
    public String toString() {
        return "RemoteAVOptBean{" +
                "event='" + event + '\'' +
                ", userID='" + userID + '\'' +
                ", on=" + on +
                ", needTip=" + needTip +
                '}';
    }
}
