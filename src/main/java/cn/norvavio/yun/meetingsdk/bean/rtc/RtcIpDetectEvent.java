package cn.norvavio.yun.meetingsdk.bean.rtc;

/** Result of the RTC access-point reachability check, posted on the event bus. */
public class RtcIpDetectEvent {
    public String type;
    public boolean connected;

    public RtcIpDetectEvent(String type, boolean connected) {
        this.type = type;
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "RtcIpDetectEvent{type='" + type + "', connected=" + connected + '}';
    }
}
