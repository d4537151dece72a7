/*
 * Describes what a screen is showing in multi-device mode: a shared screen, a user's video or a
 * shared file, each in its own optional object. VideoUser also derives a numeric key that picks
 * one of its two numeric ids.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForScreenContentBean implements Serializable {
    // 分享屏幕
    @SerializedName("share_screen")
    public ShareScreen shareScreen; // 可能为空

    // 用户视频
    @SerializedName("user_video")
    public VideoUser videoUser;// 可能为空

    // 分享文件
    @SerializedName("share_file")
    public ShareFile shareFile;// 可能为空

    @Override
    public String toString() {
        return "ForScreenContentBean{" +
                "shareFile=" + shareFile +
                ", shareScreen=" + shareScreen +
                ", videoUser=" + videoUser +
                '}';
    }

    public static class ShareFile implements Serializable {
        // 文件ID
        @SerializedName("file_id")
        public String fileId;

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("{fileId='"), fileId, "");
        }
    }

    public static class ShareScreen implements Serializable {
        // 分享屏幕的Agora userid
        @SerializedName("screen_agora_user_id")
        public long screenAgoraUserId;

        @Override
        public String toString() {
            return "{" +
                    "screenAgoraUserId=" + screenAgoraUserId +
                    '}';
        }
    }

    public static class VideoUser implements Serializable {
        // wps_user_id
        @SerializedName("wps_user_id")
        public long wpsUserId;
        /**
         * Is read from JSON but takes no part in getCombUserUniqueKey or toString.
         */
        @SerializedName("unique_id")
        public String uniqueId;
        // 会议室id
        @SerializedName("meeting_room_id")
        public long meetingRoomId;

        /**
         * Prefers wpsUserId, falls back to meetingRoomId, and returns 0 when neither is positive;
         * for wpsUserId 0 and meetingRoomId 55 the key is 55. Zero and negative values count as
         * absent, and uniqueId is not consulted, unlike the string key in MeetingRTCUserBean.
         */
        public long getCombUserUniqueKey() {
            if (wpsUserId > 0) {
                return wpsUserId;
            }
            if (meetingRoomId > 0) {
                return meetingRoomId;
            }
            return 0;
        }

        @Override
        public String toString() {
            return  wpsUserId +
                    "meetingRoomId=" + meetingRoomId +
                    '}';
        }
    }
}
