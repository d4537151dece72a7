/*
 * Maps a JSON object onto a user id and two device ids with Gson. The @SerializedName keys, not
 * the Java field names, decide which JSON key fills each field, so renaming a field leaves parsing
 * unchanged.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtcUserId implements Serializable {
    @SerializedName("wps_user_id")
    public long wpsUserId;
    @SerializedName("audio_user_id")
    public String audioDeviceUserId;
    @SerializedName("camera_user_id")
    public String cameraDeviceUserId;

    @Override
    public String toString() {
        return "RtcUserId{" +
                "wpsUserId=" + wpsUserId +
                ", audioDeviceUserId='" + audioDeviceUserId + '\'' +
                ", cameraDeviceUserId='" + cameraDeviceUserId + '\'' +
                '}';
    }
}
