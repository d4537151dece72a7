package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The meeting a host asks the SDK to enter: by link, meeting code or link id, with the devices to
 * open on entry.
 */
@Keep
public class EnterMeetingData implements Serializable {
    /** 会议链接 */
    public String url;
    /** 会议码 */
    public String accessCode;
    public String linkId;
    /** 入会时麦克风、扬声器、摄像头的开关 */
    public EnterMeetingParams params;

    @Override
    public String toString() {
        return "EnterMeetingData{url='" + url + "', accessCode='" + accessCode + "', linkId='" + linkId
                + "', params=" + params + '}';
    }
}
