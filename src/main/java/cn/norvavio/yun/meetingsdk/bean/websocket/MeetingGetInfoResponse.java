/*
 * Models the reply to a meeting-info request, in which data.meeting_info holds the meeting.
 * Meeting nests the creator, host and speaker users, the link, the state flags, the current file
 * and the booking. Fields with @SerializedName map to snake_case keys; the rest have no
 * annotation. Meeting.copyProperties lets an existing Meeting absorb a freshly parsed one in
 * place.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingGetInfoResponse extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public MeetingGetInfoResponseData data;

    public static class MeetingGetInfoResponseData implements Serializable{
        @SerializedName("meeting_info")
        public Meeting meeting;
    }

    public static class Meeting implements Serializable{
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("wps_user_id")
        public String wpsUserId;
        @SerializedName("start_time")
        public long startTime;
        public MeetingUser creator;
        public MeetingUser host;
        public MeetingUser speaker;
        public MeetingLink link;
        public MeetingState state;
        public MeetingFile file;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("chat_id")
        public int chatId;
        /**
         * Gson builds Meeting through its implicit no-arg constructor, so the initializer runs and
         * 300 remains when the JSON omits max_user_count_limit.
         */
        @SerializedName("max_user_count_limit")
        public int maxUserCountLimit = 300;
        @SerializedName("booking")
        public MeetingBooking meetingBooking;

        public String meetingTheme;

        /**
         * A shallow copy: nested users, link, state and file are shared by reference rather than
         * cloned. wpsUserId, maxUserCountLimit and meetingBooking are not copied, so this object
         * keeps its own values for them. A null argument leaves everything unchanged.
         */
        public void copyProperties(Meeting meeting){
            if (meeting == null){
                return;
            }
            this.accessCode = meeting.accessCode;
            this.startTime = meeting.startTime;
            this.creator = meeting.creator;
            this.host = meeting.host;
            this.speaker = meeting.speaker;
            this.link = meeting.link;
            this.state = meeting.state;
            this.file = meeting.file;
            this.roomId = meeting.roomId;
            this.chatId = meeting.chatId;
            this.meetingTheme = meeting.meetingTheme;
        }
    }

    public static class MeetingFile implements Serializable{
        @SerializedName("file_id")
        public long fileId = 0;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("file_url")
        public String fileURL;
        @SerializedName("file_size")
        public long fileSize;
        @SerializedName("file_type")
        public int fileType;
        @SerializedName("file_owner")
        public String fileOwner;
        @SerializedName("password")
        public String password;
        public int fileDisPlayMode;
        public int fileOrientation;
    }

    public static class MeetingState implements Serializable{
        @SerializedName("allow_share")
        public boolean allowShare;
        @SerializedName("mute")
        public boolean mute;
        @SerializedName("mute_forbid_open")
        public boolean muteForbidOpen;
        @SerializedName("locked")
        public boolean locked;
        @SerializedName("audience_preview_document_permissible")
        public boolean previewDocumentPermissible;
    }

    public static class MeetingLink implements Serializable{
        @SerializedName("link_id")
        public String linkID;
        @SerializedName("link_url")
        public String linkURL;

        /**
         * The no-arg constructor is declared explicitly because adding the String constructor
         * removes the implicit one; Gson then builds links through it.
         */
        public MeetingLink() {
        }

        /**
         * Sets only the link id and leaves linkURL null.
         */
        public MeetingLink(String linkID) {
            this.linkID = linkID;
        }
    }

    /**
     * Booking details of the meeting: ids, access code, theme, start and end times, sponsor and
     * duration, all mapped from snake_case keys. The times and duration are longs whose units are
     * not set here.
     */
    public static class MeetingBooking implements Serializable{

        @SerializedName("id")
        public long id;
        @SerializedName("schedule_id")
        public long scheduleId;
        @SerializedName("link_id")
        public String linkId;
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("schedule_group_id")
        public long scheduleGroupId;
        @SerializedName("origin_calendar_wps_user_id")
        public long originCalendarWpsUserId;
        @SerializedName("schedule_share_id")
        public String scheduleShareId;
        @SerializedName("meeting_theme")
        public String meetingTheme;
        @SerializedName("meeting_start_at")
        public long startAtTime;
        @SerializedName("meeting_end_at")
        public long endAtTime;
        @SerializedName("sponsor_user_id")
        public long sponsorUserId;
        @SerializedName("duration")
        public long duration;
    }
}
