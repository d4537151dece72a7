/*
 * Bundles what joining a channel takes: a token, a channel name, an optional info string, an
 * integer uid, media options and a string map. Two constructors set the first four values, and one
 * of them also sets the options; expandDatas is set only by assigning the field.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.Map;

public class KSRTCJoinParams {

    public String               token;
    public String               channelName;
    public String               optionalInfo; // 可选参数
    public int                  optionalUid; // 是rtc的用户ID，整数
    public KSRTCChannelMediaOptions ksrtcChannelMediaOptions;
    public Map<String, String>  expandDatas;

    public KSRTCJoinParams(String token, String channelName, String optionalInfo, int optionalUid, KSRTCChannelMediaOptions ksrtcChannelMediaOptions) {
        this.token = token;
        this.channelName = channelName;
        this.optionalInfo = optionalInfo;
        this.optionalUid = optionalUid;
        this.ksrtcChannelMediaOptions = ksrtcChannelMediaOptions;
    }
    /**
     * Leaves ksrtcChannelMediaOptions null.
     */
    public KSRTCJoinParams(String token, String channelName, String optionalInfo, int optionalUid) {
        this.token = token;
        this.channelName = channelName;
        this.optionalInfo = optionalInfo;
        this.optionalUid = optionalUid;
    }

    /**
     * Every field stays null or 0 until assigned.
     */
    public KSRTCJoinParams() {

    }

    @Override
    public String toString() {
        // The nested options print through their own toString, or as null when unset.
        return "KSRTCJoinParams{" + "token='" + token + '\'' + ", channelName='" + channelName + '\'' + ", optionalInfo='" + optionalInfo + '\'' + ", optionalUid=" + optionalUid + ", ksrtcChannelMediaOptions=" + ksrtcChannelMediaOptions + ", expandDatas=" + expandDatas + '}';
    }
}
