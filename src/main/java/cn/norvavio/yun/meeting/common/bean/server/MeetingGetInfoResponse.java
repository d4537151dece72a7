/*
 * Maps the meeting-info response. data pairs a Meeting with a MeetingUser, and Meeting branches
 * into nested beans for host, creator, current user and speaker, plus the entry link, shared
 * state, shared document, recording, dial-in telephones and booking. Most classes are plain
 * holders that Gson fills. Three carry behavior: MeetingFile defines equality over its identity
 * fields, MeetingLink exposes its URLs only through EntryUrlBuilder.build, and
 * Meeting.copyProperties overwrites one instance from another. Fields without SerializedName are
 * read from keys spelled like the field. Field initializers such as maxUserCountLimit 300 supply
 * the value when a key is missing.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class MeetingGetInfoResponse extends BaseResponseMessage implements Serializable {

    /**
     * Null when the response has no data object. Check it before reaching meeting or meeting_user.
     */
    @SerializedName("data")
    public MeetingGetInfoResponseData data;

    public static class MeetingGetInfoResponseData implements Serializable {

        /**
         * Read from meeting_info. Most of the meeting's state hangs off this object.
         */
        @SerializedName("meeting_info")
        public Meeting meeting;
        @SerializedName("meeting_user")
        public MeetingUser meeting_user;
    }

    /**
     * 群文档信息类
     */
    public static class MeetingFile implements Serializable {

        //标识文件为可编辑(2)or只读(1)
        public int fileDisPlayMode;
        //文档的显示方向，0为横向，1为纵向
        public int fileOrientation;
        /**
         * 0 is both the initial value and the value when file_id is missing, so a file whose id
         * really is 0 cannot be told apart from no id.
         */
        @SerializedName("file_id")
        public long fileId = 0;
        @SerializedName("file_type")
        public int fileType;
        @SerializedName("file_url")
        public String fileURL;
        @SerializedName("file_owner")
        public String fileOwner;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("file_size")
        public long fileSize;
        @SerializedName("file_is_security")
        public boolean fileIsSecurity;
        @SerializedName("password")
        public String password;
        /**
         * A numeric group id, while group_permission below is a string level.
         */
        @SerializedName("group_id")
        public long group_id;
        // 用户权限（"read"/"update"/"+update"/"full_control"）
        @SerializedName("group_permission")
        public String group_permission;


        /**
         * Two files are equal when fileType, fileId, fileName and fileURL all match, and
         * TextUtils.equals treats two null names or URLs as equal. Display mode, orientation,
         * owner, size, security flag, password and group fields are ignored, so the same file
         * re-sent with only a different group_permission still compares equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            // Returns early for the same reference before any field is compared.
            if (obj == this) {
                return true;
            } else if (obj instanceof MeetingFile) {
                MeetingFile newFile = (MeetingFile) obj;
                return newFile.fileType == this.fileType && newFile.fileId == this.fileId && TextUtils.equals(newFile.fileName, this.fileName) && TextUtils.equals(newFile.fileURL, this.fileURL);
            } else {
                return false;
            }
        }
    }

    /**
     * Holds only the speaker's third-party user id, read from speaker_third_user_id.
     */
    public static class MeetingUser implements Serializable {
        @SerializedName("speaker_third_user_id")
        public String speaker_third_user_id;

    }

    /**
     * One dial-in entry. Its only constructor takes all three strings, and the setters allow
     * changes afterwards.
     */
    public static class Telephones implements Serializable {
        public String area;
        public String area_code;
        public String phone_number;

        /**
         * Declaring this constructor removes Java's implicit no-arg one, so code that builds a
         * Telephones by hand must supply area, area_code and phone_number.
         */
        public Telephones(String area, String area_code, String phone_number) {
            this.area = area;
            this.area_code = area_code;
            this.phone_number = phone_number;
        }

        public String getArea() {
            return area;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }
    }

    public static class Meeting implements Serializable {
        //会议ID
        @SerializedName("access_code")
        public String accessCode;
        /**
         * host has no SerializedName and is read from the key host. It is null when that key is
         * missing.
         */
        public WSUserBean host;
        //开始时间
        @SerializedName("start_time")
        public long startTime;
        //当前用户
        public WSUserBean curr_user;
        //创建者
        public WSUserBean creator;
        /**
         * Read from the key speaker. copyProperties copies it along with host, creator and
         * curr_user.
         */
        public WSUserBean speaker;
        //连接ID信息
        public MeetingLink link;
        //共享状态
        public MeetingState state;
        //文档共享的信息
        public MeetingFile file;
        //房间的ID
        @SerializedName("room_id")
        public String roomId;
        /**
         * Held as a String here, while other beans in this package read wps_user_id as a long, so
         * comparing across them needs a conversion.
         */
        @SerializedName("wps_user_id")
        public String wpsUserId;
        /**
         * The key is im_chat_id, but the field is named chatId.
         */
        @SerializedName("im_chat_id")
        public long chatId;
        //会议主题
        public String meetingTheme;
        /**
         * A plain int. This class defines no named values for it.
         */
        @SerializedName("expire_reason")
        public int expireReason;
        /**
         * Null when record_info is absent. When present, unset keys take RecordInfo's own
         * defaults.
         */
        @SerializedName("record_info")
        public RecordInfo recordInfo;
        // 是否生成AI纪要
        @SerializedName("generate_summary")
        public boolean generate_summary;

        /**
         * 1. 表示加入会议
         * 2. 表示申请发言
         */
        @SerializedName("apply_scene")
        public int apply_scene;

        /**
         * copyProperties shares this list reference rather than copying its elements.
         */
        @SerializedName("telephones")
        public List<Telephones> telephones;
        @SerializedName("expire_time")
        public long expireTime;

        /**
         * 该会议的最大用户人数限制，含"视频成员"+"旁听者"
         */
        @SerializedName("max_user_count_limit")
        public int maxUserCountLimit = 300;
        /**
         * A plain boolean that copyProperties does not transfer.
         */
        @SerializedName("security")
        public boolean security;

        /**
         * Read from the key booking and null for meetings without one.
         */
        @SerializedName("booking")
        public MeetingBooking meetingBooking;

        /**
         * Overwrites this meeting with the other's values, field by field. Object and list fields
         * are assigned by reference, so later changes to, say, other.state also show here.
         * wpsUserId, maxUserCountLimit, security and meetingBooking are not assigned and keep this
         * instance's values.
         */
        public void copyProperties(Meeting other) {
            // A null source leaves every field of this meeting unchanged.
            if (other == null) {
                return;
            }
            this.accessCode = other.accessCode;
            this.startTime = other.startTime;
            this.curr_user = other.curr_user;
            this.creator = other.creator;
            this.host = other.host;
            this.speaker = other.speaker;
            this.link = other.link;
            this.state = other.state;
            this.file = other.file;
            this.roomId = other.roomId;
            this.chatId = other.chatId;
            this.meetingTheme = other.meetingTheme;
            this.expireReason = other.expireReason;
            this.apply_scene = other.apply_scene;
            this.generate_summary = other.generate_summary;
            this.telephones = other.telephones;
            this.expireTime = other.expireTime;
            this.recordInfo = other.recordInfo;
        }
    }

    /**
     * Meeting-wide switches. Primitives fall back to their initializers when a key is absent. The
     * boxed allowAiBot, allow_rename and external_member_join_restricted can be null, so read them
     * with null checks.
     */
    public static class MeetingState implements Serializable {
        //会议锁定状态
        @SerializedName("locked")
        public boolean locked;
        //全员静音状态
        @SerializedName("mute")
        public boolean mute;
        //解锁静音状态
        @SerializedName("mute_forbid_open")
        public boolean muteForbidOpen;
        /**
         * Deprecated, and read from the key rtc_join_mute_mic because it has no SerializedName.
         * join_mute_mic below is an int that starts at 0.
         */
        @Deprecated
        public boolean rtc_join_mute_mic = false;
        public int join_mute_mic = 0;
        /**
         * Read from audience_preview_document_permissible, so the field name is shorter than the
         * key.
         */
        @SerializedName("audience_preview_document_permissible")
        public boolean previewDocumentPermissible;
        @SerializedName("allow_share")
        public boolean allowShare;

        /**
         * 会议感知AI 为true时不加入 ai user， 为false时加入 ai user
         */
        @JsonAdapter(StrictNullableBooleanTypeAdapter.class)
        @SerializedName("allow_ai_bot")
        public Boolean allowAiBot;

        /**
         * 允许加入会议的用户范围
         * all_user：非安全会议模式, 允许所有人加入
         * insecure_guest: 安全会议模式, 允许单位内成员和单位外成员加入
         * guest: 安全会议模式, 允许单位外成员加入
         * same_company：安全会议模式, 允许单位内成员加入
         */
        public String allow_user_range = "no_limit";
        /**
         * 进入房间时是否需要先发起申请，等待主持人审批之后才允许
         */
        public boolean join_need_approve = false;

        /**
         * 入会时是否需要打开摄像头
         */
        public boolean need_open_video = false;

        /**
         * 1是总显示，2是工作人员可见 0是不可见
         */
        public int pcode_always_show = 1;

        /**
         * 持续接管麦克风。默认false
         */
        public boolean mic_take_over = false;

        /**
         * 是否允许用户在会中重命名。
         * 0 禁止重命名
         * 1 允许重命名
         */
        public Integer allow_rename;

        /**
         * 外体成员限制添加
         * null,不限制 true,限制 false,跟随企业
         */
        public Boolean external_member_join_restricted = false;

        /**
         * Prints every field, including the boxed ones, which show as null when the server omitted
         * them.
         */
        @Override
        public String toString() {
            return "MeetingState{" +
                    "locked=" + locked +
                    ", mute=" + mute +
                    ", muteForbidOpen=" + muteForbidOpen +
                    "" + rtc_join_mute_mic +
                    ", join_mute_mic=" + join_mute_mic +
                    ", previewDocumentPermissible=" + previewDocumentPermissible +
                    ", allowShare=" + allowShare +
                    "" + allowAiBot +
                    ", allow_user_range='" + allow_user_range + '\'' +
                    ", join_need_approve=" + join_need_approve +
                    ", need_open_video=" + need_open_video +
                    ", pcode_always_show=" + pcode_always_show +
                    ", mic_take_over=" + mic_take_over +
                    ", allow_rename" + allow_rename +
                    ", external_member_join_restricted" + external_member_join_restricted +
                    '}';
        }
    }

    /**
     * Holds the link id in a public field. The two URL fields are private and can only be read
     * through their getters.
     */
    public static class MeetingLink implements Serializable {
        @SerializedName("link_id")
        public String linkID;
        @SerializedName("link_url")
        private String linkURL;
        @SerializedName("external_meeting_link")
        private String external_meeting_link;

        /**
         * Returns EntryUrlBuilder.build applied to the stored external link, so callers never see
         * the raw value.
         */
        public String getExternal_link_url() {
            return EntryUrlBuilder.build(external_meeting_link);
        }

        /**
         * Returns linkURL after passing it through EntryUrlBuilder.build.
         */
        public String getLinkURL() {
            return EntryUrlBuilder.build(linkURL);
        }

        /**
         * Declared explicitly because adding the one-argument constructor removes Java's implicit
         * no-arg constructor.
         */
        public MeetingLink() {

        }

        /**
         * Sets only linkID, so both URL fields stay null.
         */
        public MeetingLink(String linkID) {
            this.linkID = linkID;
        }

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("MeetingLink{linkID='").append(linkID)
                    .append("', linkURL='").append(linkURL).append("', external_meeting_link='"), external_meeting_link,
                    "");
        }
    }

    /**
     * Booking data. duration is in minutes, while meeting_start_at and meeting_end_at are in
     * seconds, so comparing them needs a factor of 60: a duration of 30 matches an end 1800
     * seconds after the start.
     */
    public static class MeetingBooking implements Serializable {
        @SerializedName("id")
        public long id;

        @SerializedName("schedule_id")
        public long scheduleId;

        /**
         * Kept as a String, unlike the numeric id and scheduleId.
         */
        @SerializedName("schedule_share_id")
        public String scheduleShareId;
        // 预约时长（分钟）
        @SerializedName("duration")
        public long duration;
        @SerializedName("access_code")
        public String accessCode;

        /**
         * Numeric ids here are longs that read as 0 when absent.
         */
        @SerializedName("sponsor_user_id")
        public long sponsorUserId;
        @SerializedName("origin_calendar_wps_user_id")
        public long originCalendarWpsUserId;
        @SerializedName("origin_calendar_wps_user_name")
        public String originCalendarWpsUserName;
        // 预约主题
        @SerializedName("meeting_theme")
        public String meetingTheme;
        // 会议入口链接
        @SerializedName("link_id")
        public String linkId;
        // 会议开始时间，UTC时间戳，单位秒
        @SerializedName("meeting_start_at")
        public long startAtTime;
        // 会议结束时间，UTC时间戳，单位秒
        @SerializedName("meeting_end_at")
        public long endAtTime;
        // 团链聚合id
        @SerializedName("schedule_group_id")
        public long scheduleGroupId;
        // 是否是全天会议
        @SerializedName("is_whole_day")
        public boolean isWholeDay;

        /**
         * Prints every booking field in declaration order.
         */
        @Override
        public String toString() {
            return "MeetingBooking{" +
                    "id=" + id +
                    ", scheduleId=" + scheduleId +
                    ", scheduleShareId='" + scheduleShareId + '\'' +
                    ", duration=" + duration +
                    ", accessCode='" + accessCode + '\'' +
                    ", sponsorUserId=" + sponsorUserId +
                    ", originCalendarWpsUserId=" + originCalendarWpsUserId +
                    ", originCalendarWpsUserName='" + originCalendarWpsUserName + '\'' +
                    ", meetingTheme='" + meetingTheme + '\'' +
                    ", linkId='" + linkId + '\'' +
                    ", startAtTime=" + startAtTime +
                    ", endAtTime=" + endAtTime +
                    ", scheduleGroupId=" + scheduleGroupId +
                    ", isWholeDay=" + isWholeDay +
                    '}';
        }
    }

    /**
     * Recording details. When a key is absent, state and type stay 0, the wps_uid, group_id and
     * dir_id values stay -1, nickName stays empty and the maximum duration stays 5. Code reading
     * an id should therefore treat -1, not 0, as absent.
     */
    public static class RecordInfo implements Serializable {
        @SerializedName("state")
        public int state = 0;
        @SerializedName("type")
        public int type = 0;
        @SerializedName("wps_uid")
        public long wpsUid = -1;
        @SerializedName("wps_nickname")
        public String nickName = "";
        @SerializedName("group_id")
        public long groupId = -1;
        @SerializedName("dir_id")
        public long dirId = -1;
        /**
         * The key text must stay spelled exactly as written to match the incoming JSON. Changing
         * it leaves the default 5 in place.
         */
        @SerializedName("single_record_max_duartion")
        public int single_record_max_duartion = 5;

        /**
         * A String id, read from open_mic_alert_user_id.
         */
        @SerializedName("open_mic_alert_user_id")
        public String openMicUserId;
    }

}
