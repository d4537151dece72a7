/*
 * Describes one user's RTC identity: string ids for the audio and camera streams, a long wpsUserId
 * and a nested device-status object. Identity rests on wpsUserId alone, because equals and
 * hashCode both use only that field. Two beans with different stream ids or states therefore count
 * as the same entry in sets and maps. copyProperties refreshes the ids and leaves data as it was.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class MeetingRTCUserBean implements Serializable {

    /**
     * 音频 agora id
     */
    @SerializedName("audio_user_id")
    public String audioUserId;

    /**
     * 视频 agora id
     */
    @SerializedName("camera_user_id")
    public String cameraUserId;

    @SerializedName("wps_user_id")
    public long wpsUserId;

    @SerializedName("data")
    public MeetingRTCDeviceStatusBean data;

    /**
     * A null argument does nothing; data is not copied, so this bean keeps its own device status.
     */
    public void copyProperties(MeetingRTCUserBean bean) {
        if (bean == null) return;
        this.wpsUserId = bean.wpsUserId;
        this.audioUserId = bean.audioUserId;
        this.cameraUserId = bean.cameraUserId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MeetingRTCUserBean) {
            if (obj == this) {
                return true;
            }
            return ((MeetingRTCUserBean) obj).wpsUserId == this.wpsUserId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same bit mix as Long.hashCode: the high and low 32 bits are XORed, so a wpsUserId of
        // 0x100000001 gives 1 ^ 1 = 0.
        return (int) (wpsUserId ^ (wpsUserId >>> 32));
    }

    @Override
    public String toString() {
        return "RtcDeviceInfo{" +
                "audioUserId='" + audioUserId + '\'' +
                ", cameraUserId='" + cameraUserId + '\'' +
                ", wpsUserId=" + wpsUserId +
                '}';
    }
}
