/*
 * Represents one user's RTC state: Agora audio and camera ids, device status and identifiers. Both
 * equals and hashCode rest on getCombUserUniqueKey, so two beans count as the same user when their
 * chosen key strings match, whichever id produced them.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户的RTC状态
 */
@Keep
public class MeetingRTCUserBean implements Serializable {

    /**
     * Fills every field except data, which stays null until Gson or a caller sets it.
     */
    public MeetingRTCUserBean(long wpsUserId, String audioUserId, String cameraUserId, long meetingRoomId, String uniqueId, boolean needAlert) {
        this.wpsUserId = wpsUserId;
        this.audioUserId = audioUserId;
        this.cameraUserId = cameraUserId;
        this.meetingRoomId = meetingRoomId;
        this.uniqueId = uniqueId;
        this.needAlert = needAlert;
    }

    // 用户wpsID
    @SerializedName("wps_user_id")
    public long wpsUserId;
    // 用户音频Agora ID
    @SerializedName("audio_user_id")
    public String audioUserId;

    // 用户相机Agora ID
    @SerializedName("camera_user_id")
    public String cameraUserId;

    // RTC设备状态
    @SerializedName("data")
    public MeetingRTCDeviceStatusBean data;

    // 会议室id
    @SerializedName("meeting_room_id")
    public long meetingRoomId;

    @SerializedName("unique_id")
    public String uniqueId;

    @SerializedName("need_alert")
    public boolean needAlert;


    public MeetingRTCUserBean() {
        uniqueId = null;
    }

    /**
     * Overwrites ids, Agora ids and needAlert from newOne but keeps this bean's data; a null
     * argument changes nothing, and returning this lets calls chain.
     */
    public MeetingRTCUserBean copyProperties(MeetingRTCUserBean newOne) {
        if (newOne == null) {
            return this;
        }
        this.wpsUserId = newOne.wpsUserId;
        this.audioUserId = newOne.audioUserId;
        this.cameraUserId = newOne.cameraUserId;
        this.meetingRoomId = newOne.meetingRoomId;
        this.uniqueId = newOne.uniqueId;
        this.needAlert = newOne.needAlert;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MeetingRTCUserBean) {
            if (o == this) { // 直接指向同一个内存地址，认为相同
                return true;
            } else {
                // A bean with uniqueId "42" equals one with no uniqueId and wpsUserId 42, since
                // both keys are "42"; two beans with no id at all both yield "" and so compare
                // equal.
                String oCombUserUnique = ((MeetingRTCUserBean) o).getCombUserUniqueKey();
                String thisCombUnique = getCombUserUniqueKey();
                return TextUtils.equals(oCombUserUnique, thisCombUnique); // 约定同一人id相同
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from mutable id fields, so changing them while the bean is a hash set
        // element or map key leaves it in the wrong bucket.
        return getCombUserUniqueKey().hashCode();
    }

    /**
     * Picks the first usable id in fixed order: a non-empty uniqueId, then a positive wpsUserId,
     * then a positive meetingRoomId, else the empty string; it never returns null.
     */
    public String getCombUserUniqueKey() {
        if(!TextUtils.isEmpty(uniqueId)){
            return uniqueId;
        }
        if (wpsUserId > 0) {
            return "" + wpsUserId;
        }
        if (meetingRoomId > 0) {
            return "" + meetingRoomId;
        }
        return "";
    }

    @Override
    public String toString() {
        return "MeetingRTCUserBean{" +
                "wpsUserId=" + wpsUserId +
                ", audioUserId='" + audioUserId + '\'' +
                ", cameraUserId='" + cameraUserId + '\'' +
                ", data=" + data +
                ", meetingRoomId=" + meetingRoomId +
                ", uniqueId='" + uniqueId + '\'' +
                ", needAlert='" + needAlert + '\'' +
                '}';
    }
}
