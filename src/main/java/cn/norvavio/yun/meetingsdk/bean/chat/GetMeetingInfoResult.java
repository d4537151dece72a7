/*
 * Meeting detail result with start time, chat and room ids, the host, creator and speaker users,
 * and the access code. It also carries the link, booking, shared file and telephone entries. User,
 * Link and Booking are nested Serializable holders, so the whole object can be passed whole
 * between components. whichDayTime is a client-side marker kept alongside the parsed fields.
 */
package cn.norvavio.yun.meetingsdk.bean.chat;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMeetingInfoResult extends CommonResult<GetMeetingInfoResult> implements Serializable {

    public long start_time;
    @SerializedName("im_chat_id")
    public long chatID;
    @SerializedName("room_id")
    public long roomID;

    public boolean allow_start_meeting;// 是否允许发起会议

    public User host; //host 参会者信息
    public User creator; //schedule 创建者信息
    public User speaker;// 主讲人

    public String access_code;
    public Link link;
    public Booking booking;
    public MeetingGetInfoResponse.MeetingFile file; // 当前共享的文件

    public List<MeetingDetailBean.Telephones> telephones;

    /**
     * The field starts at -1 until a day of a repeating meeting is chosen, so -1 means no day has
     * been picked yet.
     */
    public long whichDayTime = -1; // 标记选择的是重复会议的哪一天

    public static class User implements Serializable {
        public String cached_uuid; //缓存 uuid
        public String agora_user_id;
        /**
         * user_id and name start as empty strings, so getName returns "" rather than null when
         * nothing overwrites name.
         */
        public String user_id = "";
        public String contact_name;
        public String platform; // 平台信息。
        public String serial_number; //序列号。
        public String name = "";

        public String mic_on;//是否开启麦克风

        @SerializedName("wps_user_id")
        public String wpsUserId;
        public String picture_url;// 头像

        /**
         * Returns contact_name when it is neither null nor empty, and otherwise falls back to
         * name. For example, contact_name "" and name "Li" gives "Li", while contact_name "Wang"
         * gives "Wang" whatever name holds.
         */
        public String getName() {
            if (!TextUtils.isEmpty(contact_name)) {
                return contact_name == null ? "" : contact_name;
            }
            return name;
        }
    }

    public static class Link implements Serializable {
        public String link_id;
        public String link_url;
    }

    public static class Booking implements Serializable {
        public String access_code = "";
        public String meeting_theme;
        public long meeting_start_at;
        public long meeting_end_at;
        public long id;
        public long schedule_group_id;
        public long schedule_id;
        public String origin_calendar_wps_user_name;
        public long meeting_id;
        public int duration;
        @SerializedName("is_whole_day")
        public boolean isWholeDay;
        public String address;

        /**
         * Lists every Booking field except origin_calendar_wps_user_name and address.
         */
        @Override
        public String toString() {
            return "Booking{" +
                    "access_code='" + access_code + '\'' +
                    ", meeting_theme='" + meeting_theme + '\'' +
                    ", meeting_start_at=" + meeting_start_at +
                    ", meeting_end_at=" + meeting_end_at +
                    ", id=" + id +
                    ", schedule_group_id=" + schedule_group_id +
                    ", schedule_id=" + schedule_id +
                    ", meeting_id=" + meeting_id +
                    ", duration=" + duration +
                    ", isWholeDay=" + isWholeDay +
                    '}';
        }
    }
}
