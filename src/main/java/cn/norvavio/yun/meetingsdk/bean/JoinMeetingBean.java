/*
 * Holds what is needed to join a meeting's RTC channel. Gson fills it from the serialized names
 * shown, and Serializable lets it travel inside an Intent or Bundle.
 */
package cn.norvavio.yun.meetingsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoinMeetingBean implements Serializable {

    @SerializedName("uid")
    public long rtcUid;

    @SerializedName("token")
    public String rtcToken;

    @SerializedName("channel")
    public String rtcChannel;

    @SerializedName("app_id")
    public String appId;

    @SerializedName(value = "encryption_mode")
    public String encryptionMode;

    @SerializedName(value = "encryption_secret")
    public String encryptionSecret;

}
