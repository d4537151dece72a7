package cn.norvavio.yun.meeting.common.bean.rtc;

import java.io.Serializable;

/**
 * The RTC settings the server sends with a created or joined meeting: the RTC app id and which
 * RTC provider serves the meeting.
 */
public class RtcRemoteConfig implements Serializable {
    public String appID;
    public int provider;

    @Override
    public String toString() {
        return "RtcRemoteConfig{" +
                "appID='" + appID + '\'' +
                ", provider=" + provider +
                '}';
    }
}
