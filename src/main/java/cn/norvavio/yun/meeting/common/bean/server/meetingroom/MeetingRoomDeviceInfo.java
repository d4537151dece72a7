/*
 * Describes one meeting-room device as the server reports it: identity, hardware states, bound
 * room and company, licenses and meeting status, all decoded by Gson. Nested types hold the room,
 * company, login and in-meeting details. The boolean helpers turn raw integer codes into answers.
 * isLoginIn combines the room's scene and login with the device-level login_state, and it returns
 * false when room is null. Equality uses uuid alone, so two reports for the same device compare
 * equal in sets and maps.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MeetingRoomDeviceInfo implements Serializable {
    public static class InMeetingInfo implements Serializable {
        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("InMeetingInfo{linkId='").append(linkId)
                    .append("").append(wpsUserId)
                    .append("").append(wpsSid)
                    .append("', scene=").append(scene)
                    .append(", access_code='"), access_code, "");
        }

        @SerializedName("link_id")
        public String linkId;
        @SerializedName("wps_sid")
        public String wpsSid;
        @SerializedName("wps_user_id")
        public String wpsUserId;
        //会议场景,0表示正常参加会议,1表示权限为观众
        public int scene;
        /**
         * This field has no annotation, so Gson reads the JSON key of the same name.
         */
        public String access_code;

        /**
         * Only scene 0 counts as a normal meeting; 1 (audience) and any other value return false.
         */
        public boolean isNormalMeeting() {
            return scene == 0;
        }
    }

    @SerializedName("id")
    public long id;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("name")
    public String name;
    @SerializedName("model")
    public String model;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("channel")
    public String channel;
    @SerializedName("os")
    public String os;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("mac")
    public String mac;
    //TODO 是有2个这个字段，但是一个是下面的MeetingRoom，一个是在这里
    @SerializedName("account_id")
    public long accountId;
    @SerializedName("ip")
    public String ip;
    /**
     * These three states feed isMicAvailable, isSpeakerAvailable and isCameraAvailable, where only
     * the exact value 4 means available and the default 0 reads as unavailable.
     */
    @SerializedName("mic_available_state")
    public int micState;
    @SerializedName("speaker_available_state")
    public int speakerState;
    @SerializedName("camera_available_state")
    public int cameraState;
    @SerializedName("audio_certification")
    public int audioCertification = 0;// int: 音频证书是否被吊销的状态 0/1/2/3,
    @SerializedName("camera_certification")
    public int cameraCertification = 0;// int: 摄像头证书是否被吊销的状态 0/1/2/3,
    /**
     * isLoginIn, isRoomAccountActive, hasRoomsAccount, isPersonalScene and hasBindRoom all return
     * false when this is null.
     */
    @SerializedName("room")
    public Room room;
    @SerializedName("company")
    public Company company;
    @SerializedName("supports")
    public int supports;// 从 0，右边第一位表示是否支持云存

    /**
     * This field has no annotation, so Gson reads the key "scene". Values 1 and 2 make isHidden
     * true, and only 2 makes isController true.
     */
    public int scene;

    /**
     * Has the same fields and JSON keys as NotificationMeetingRoomDeviceRtcUpdateBean.Data; an
     * instance is held in rtcDeviceInfo.
     */
    public static class RtcDeviceInfo implements Serializable {
        @SerializedName("speaker_switch_state")
        public int speakerSwitchState;
        @SerializedName("mic_switch_state")
        public int micSwitchState;
        @SerializedName("camera_switch_state")
        public int cameraSwitchState;
        @SerializedName("mic_device_name")
        public String micDeviceName;
        @SerializedName("speaker_device_name")
        public String speakerDeviceName;
        @SerializedName("camera_device_name")
        public String cameraDeviceName;
        @SerializedName("rtc_state_type")
        public int rtcStateType;
    }

    /**
     * The printed form leaves out scene, rtcDeviceInfo, the login fields and the third_user_id and
     * third_access_code values.
     */
    @Override
    public String toString() {
        return "MeetingRoomDeviceInfo{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", channel='" + channel + "" +
                os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", mac='" + mac + "" +
                ip + '\'' +
                ", micState=" + micState +
                ", speakerState=" + speakerState +
                ", cameraState=" + cameraState +
                ", audioCertification=" + audioCertification +
                ", cameraCertification=" + cameraCertification +
                ", room=" + room +
                ", company=" + company +
                ", supports=" + supports +
                ", deleted=" + deleted +
                ", licenses=" + licenses +
                ", displayMode=" + displayMode +
                ", layoutMode=" + layoutMode +
                ", connectState=" + connectState +
                ", meetingState=" + meetingState +
                ", inMeetingInfo=" + inMeetingInfo +
                ", createdTime=" + createdTime +
                ", updateTime=" + updateTime +
                ", accountId=" + accountId +
                ", screenCount=" + screenCount +
                '}';
    }

    // 用户携带参加会议的id
    public String third_user_id;
    // 会议码
    public String third_access_code;

    /**
     * The room has its own accountId and scene, and the device-level helpers compare against these
     * rather than against the device fields alone.
     */
    public static class Room implements Serializable {

        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("country")
        public String country;

        @SerializedName("province")
        public String province;

        @SerializedName("city")
        public String city;

        @SerializedName("building")
        public String building;

        @SerializedName("floor")
        public String floor;

        @SerializedName("capacity")
        public String capacity;

        @SerializedName("audio_device_uuid")
        public String audioDeviceUuid;

        @SerializedName("camera_device_uuid")
        public String cameraDeviceUuid;

        @SerializedName("company")
        public Company company;

        @SerializedName("login")
        public Login login;

        @SerializedName("account_id")
        public long accountId;    //会议室账号Id

        /**
         * Defaults to -1, so a missing "scene" key matches neither 1 nor 2 and isPersonalScene
         * stays false; Gson runs the default constructor, so this initializer survives.
         */
        @SerializedName("scene")
        public int scene = -1; // 会议室场景, 1 个人会议室 2 共享会议室

        @SerializedName("office_account_id")
        public String officeAccountId;    //关联办公账号id

        public boolean isPersonalScene() {
            return scene == 1;
        }

        @Override
        public String toString() {
            return "Room{" +
                    "  id=" + id +
                    ", name='" + name + '\'' +
                    ", country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", building='" + building + '\'' +
                    ", floor='" + floor + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", audioDeviceUuid='" + audioDeviceUuid + '\'' +
                    ", cameraDeviceUuid='" + cameraDeviceUuid + '\'' +
                    ", company=" + company +
                    "', accountId=" + accountId +
                    '}';
        }
    }

    public static class Company implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("logo")
        public String logo;

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Company{    id=").append(id)
                    .append(", name='").append(name)
                    .append("', logo='"), logo, "");
        }
    }

    /**
     * isLoginIn reads wpsSid from here, and a null or empty value counts as not logged in.
     */
    public static class Login {
        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Login{autoLogin=").append(autoLogin)
                    .append(""), wpsSid, "");
        }

        @SerializedName("auto_login")
        public boolean autoLogin;

        //登录态的wpsSid
        @SerializedName("wps_sid")
        public String wpsSid;
    }

    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("licenses")
    public List<LicenseBean> licenses;
    @SerializedName("display_purpose")
    public int displayMode = 0; //int: 设备所处的显示模式 1 主会场 2侧边栏
    @SerializedName("content_layout")
    public int layoutMode = 0; // int: 成员布局方式 1只有等比例布局 2只有画廊布局 3画廊和等比例布局均支持
    @SerializedName("connect_state")
    public int connectState = 0; // int: 上一次投屏连接是否意外断开(0/1)
    @SerializedName("meeting_state")
    public int meetingState = 0; // int: 是否在会议室中, 0未开启, 1已开启
    @SerializedName("in_meeting")
    public InMeetingInfo inMeetingInfo;

    @SerializedName("created_at")
    public long createdTime;
    @SerializedName("updated_at")
    public long updateTime;

    /**
     * Stays 1 when "screen_count" is absent, because Gson keeps values set by the default
     * constructor.
     */
    @SerializedName("screen_count")
    public int screenCount = 1;

    /**
     * Starts as an empty instance, so its switch states read 0 before any update arrives. There is
     * no annotation, so it maps to the key "rtcDeviceInfo".
     */
    public RtcDeviceInfo rtcDeviceInfo = new RtcDeviceInfo();

    /**
     * isLoginIn treats 2 as logged in for personal rooms without checking wpsSid.
     */
    public int login_state = 0; // 1:为解绑账号 2：扫码登录的
    public int login_mode = 0; // 0: 展示Site， 1: 强制展示cookLogin
    public int provider = 0; //1为spider登录

    /**
     * 是否免登录状态有效
     */
    public boolean isLoginIn() {
        // For a personal room the result is true when login_state is 2, and otherwise only when
        // room.login.wpsSid is non-empty. Shared rooms, and devices with no room, fall through to
        // isRoomAccountActive. For example, a personal room with login_state 1 and an empty wpsSid
        // gives false, while login_state 0 with a wpsSid gives true.
        if (isPersonalScene()) {
            if (login_state == 2) {
                return true;
            }

            // TextUtils.isEmpty treats null and "" alike, and the null checks on room and login
            // keep this line from throwing when either one is missing.
            boolean hasWpsSid = room != null && room.login != null && !TextUtils.isEmpty(room.login.wpsSid);
            if (login_state == 1 && !hasWpsSid) {
                return false;
            } else {
                return hasWpsSid;
            }
        } else {
            return isRoomAccountActive();
        }
    }

    /**
     * True only when the device's own accountId is positive and equal to room.accountId: 42 and 42
     * give true, 42 and 7 give false, and 0 and 0 give false because of the positive check.
     */
    public boolean isRoomAccountActive() {
        return accountId > 0 && room != null && accountId == room.accountId;
    }

    /**
     * Unlike isRoomAccountActive, this ignores the device-level accountId and only asks whether
     * the room has a positive account id.
     */
    public boolean hasRoomsAccount() {
        return room != null && room.accountId > 0;
    }

    /**
     * Delegates to Room.isPersonalScene and returns false when room is null.
     */
    public boolean isPersonalScene() {
        return room != null && room.isPersonalScene();
    }

    // 禁用wpsSID登录
    public boolean isForbidWpsSid() {
        return login_mode == 1;
    }

    /**
     * 设备已经绑定会议室/绑定企业
     */
    public boolean hasBindRoom() {
        // Requires both the top-level company and room; room.company is not consulted.
        return company != null && room != null;
    }

    public boolean isConnect() {
        return connectState == 1;
    }

    public boolean isSpeakerAvailable() {
        return speakerState == 4;
    }

    public boolean isMicAvailable() {
        return micState == 4;
    }

    public boolean isCameraAvailable() {
        return cameraState == 4;
    }

    //int: 设备所处的显示模式 1 主会场 2侧边栏
    public boolean isMasterDisplay() {
        // Anything except 2 counts as the main display, including the default 0 when the key is
        // missing.
        return displayMode != 2;
    }

    public boolean isInMeeting() {
        return meetingState == 1;
    }

    /**
     * Reads the device-level scene, not room.scene; a controller (2) is therefore also hidden.
     */
    public boolean isHidden() {
        return scene == 1 || scene == 2;
    }

    public boolean isController() {
        return scene == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MeetingRoomDeviceInfo)) return false;
        MeetingRoomDeviceInfo that = (MeetingRoomDeviceInfo) o;
        // Compares uuid alone, so two devices whose uuids are both null are equal.
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, to stay consistent with it; a null uuid is
        // wrapped in an array and hashes to 31 instead of throwing.
        return Objects.hash(uuid);
    }
}
