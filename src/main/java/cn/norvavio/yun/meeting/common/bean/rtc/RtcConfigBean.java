package cn.norvavio.yun.meeting.common.bean.rtc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Settings the RTC engine is created with. domainLimit (private deployment: keep the engine to the
 * deployment's own access points) stays null when the server did not say.
 */
public class RtcConfigBean implements Serializable {
    @SerializedName("domain_limit")
    public Boolean domainLimit;

    @Override
    public String toString() {
        return "RtcConfigBean{domainLimit=" + domainLimit + '}';
    }
}
