/*
 * Builds the request body for joining a meeting. Callers chain the setters, then toMap turns the
 * object into a key-value map for the request. toMap writes the fields to JSON with a plain Gson
 * and reads that JSON back as a HashMap through the GsonUtils instance. The map keys are therefore
 * the @SerializedName names such as "access_code", not the Java field names.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meetingbase.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** Body of /api/v3/meeting/join; the setters chain. Null fields are left out of toMap. */
public class JoinMeetingParams {
    @SerializedName("access_code")
    public String accessCode;
    @SerializedName("device_id")
    public String deviceID;
    @SerializedName("device_name")
    public String deviceName;
    @SerializedName("support_multi_device")
    public boolean supportMultiDevice;
    @SerializedName("should_device_prompt")
    public boolean shouldDevicePrompt;
    @SerializedName("link_id")
    public String linkID;
    @SerializedName("scene")
    public String scene;
    @SerializedName("auth_code")
    public String authCode;

    public JoinMeetingParams setAccessCode(String accessCode) { this.accessCode = accessCode; return this; }

    public JoinMeetingParams setDeviceID(String deviceID) { this.deviceID = deviceID; return this; }

    public JoinMeetingParams setDeviceName(String deviceName) { this.deviceName = deviceName; return this; }

    public JoinMeetingParams setSupportMultiDevice(boolean supportMultiDevice) { this.supportMultiDevice = supportMultiDevice; return this; }

    public JoinMeetingParams setShouldDevicePrompt(boolean shouldDevicePrompt) { this.shouldDevicePrompt = shouldDevicePrompt; return this; }

    public JoinMeetingParams setLinkID(String linkID) { this.linkID = linkID; return this; }

    public JoinMeetingParams setScene(String scene) { this.scene = scene; return this; }

    public JoinMeetingParams setAuthCode(String authCode) { this.authCode = authCode; return this; }

    /**
     * The two boolean fields are primitives, so they are always in the map, as false when never
     * set; only the String fields can drop out.
     */
    public Map<String, Object> toMap() {
        return GsonUtils.NormalGson().fromJson(new Gson().toJson(this), new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }
}
