/*
 * Holds an RTC configuration result whose fields Gson fills from snake_case JSON keys, with
 * provider matched by its own field name; toString prints every field declared here on one line.
 */
package cn.norvavio.yun.meeting.common.debug.bean;

import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meetingbase.bean.CommonResult;

import com.google.gson.annotations.SerializedName;

public class RtcConfigBean extends CommonResult<RtcConfigBean> {

    /**
     * Stays false when the JSON has no domain_limit key, because the implicit no-arg constructor
     * runs this initializer and only keys that are present overwrite it.
     */
    @SerializedName("domain_limit")
    public boolean domainLimit = false;

    @SerializedName("app_id")
    public String appId;

    public String provider;

    @SerializedName("max_push_stream_count")
    public int maxPushStreamCount;

    @SerializedName("local_access_point")
    public LocalAccessPoint localAccessPoint;

    @SerializedName("video_config")
    public VideoConfigBean videoConfigBean;

    @SerializedName("audio_config")
    public AudioConfigBean audioConfigBean;

    @Override
    public String toString() {
        // domainLimit is printed last even though it is declared first.
        return "RtcConfigBean{" +
                "appId='" + appId + '\'' +
                ", provider='" + provider + '\'' +
                ", maxPushStreamCount=" + maxPushStreamCount +
                ", localAccessPoint=" + localAccessPoint +
                ", videoConfigBean=" + videoConfigBean +
                ", audioConfigBean=" + audioConfigBean +
                ", domainLimit=" + domainLimit +
                '}';
    }
}
