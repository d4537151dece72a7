/*
 * Request body for creating a meeting. It fills package, channel and version from MeetingAppUtil
 * when each instance is built, and offers the body both as a JSON string and as a map. toMap
 * serializes through toString and then parses that JSON back, so both must keep producing JSON.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingbase.util.GsonUtils;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CreateMeetingParams {
    /**
     * These defaults run in field-initializer order every time an instance is built, so they
     * reflect the app state at construction time.
     */
    @SerializedName("package_name")
    public String packageName = MeetingAppUtil.getPackageName();

    @SerializedName("channel")
    public String channel = MeetingAppUtil.getChannel();

    @SerializedName("version")
    public String version = MeetingAppUtil.getAppVersionName();

    /**
     * Stays an empty string unless the one-argument constructor replaces it.
     */
    @SerializedName("device_id")
    public String device_id = "";
    @SerializedName("device_name")
    public String deviceName = "Android";
    @SerializedName("support_multi_device")
    public boolean supportMultiDevice = true;
    @SerializedName("file")
    public MeetingGetInfoResponse.MeetingFile file;

    @SerializedName("scene")
    public String scene;

    @SerializedName("apply_scene")
    public int apply_scene;

    @SerializedName("rooms_device_id")
    public String rooms_device_id;

    public CreateMeetingParams() {
    }

    public CreateMeetingParams(String device_id) {
        this.device_id = device_id;
    }

    public void setFile(MeetingGetInfoResponse.MeetingFile file) {
        this.file = file;
    }

    /**
     * toString gives the Gson JSON, and NormalGson reads it back into a raw HashMap. Default Gson
     * drops null fields, so keys such as file, scene or rooms_device_id appear only when set,
     * while apply_scene is always present and is 0 when unset.
     */
    public Map<String, Object> toMap() {
        Type https = new TypeToken<HashMap>() {
        }.getType();
        return GsonUtils.NormalGson().fromJson(toString(), https);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
