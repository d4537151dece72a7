package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;
import cn.norvavio.yun.meetingbase.MeetingDetailMemberList;
import java.util.List;
import java.util.Map;

/**
 * Detail of a scheduled meeting as the schedule service answers it: the event (times in epoch
 * seconds, repeat and reminders), its meeting, attachments and what the current user may do.
 */
public class MeetingDetailBean implements Serializable {
    public long task_id;
    public long schedule_id;
    public int provider;
    public boolean is_external_meeting;
    public String access_code;
    public String summary;
    public String description;
    public long start_time;
    public long end_time;
    /** 2: all-day event. */
    public int action_type;
    /** JSON text of the meeting options (MeetingExtend). */
    public String meeting_extend;
    public Team team;
    public Creator creator;
    public EventLocation event_location;
    public ScheduleMeetingInfo schedule_meeting_info;
    public ShareInfo share_info;
    public Recurrence recurrence;
    public RemindersBean reminders;
    public List<MeetingAttach> attachments;
    public boolean can_edit;
    public boolean allow_quit;
    public boolean allow_booking_meeting;
    public boolean allow_start_meeting;
    public boolean allow_delete;
    public boolean allow_invite;
    public boolean allow_enter_meeting;
    public boolean allow_reinitiate;
    /** The invitees, put in by the detail screen before the bean is handed to the booking page. */
    public List<MeetingDetailMemberList.MembersBean> membersBeanList;

    public static class Team implements Serializable {
        public long team_id;
    }

    public static class Creator implements Serializable {
        public String wps_user_id;
        public String nickname;
        public String head_url;
    }

    public static class EventLocation implements Serializable {
        public String address;
        public String name;
    }

    public static class ScheduleMeetingInfo implements Serializable {
        public String access_code;
        public String meeting_url;
        public boolean is_started;
        public long sponsor_user_id;
        public long host_user_id;
        public String origin_calendar_wps_user_name;
        public List<Telephones> telephones;
    }

    public static class ShareInfo implements Serializable {
        public String share_url;
    }

    /** Dial-in number of the meeting. */
    public static class Telephones implements Serializable {
        public String title;
        public String phone_number;
        public String area;
        public String link;
    }

    /** Repeat rule: freq DAILY/WEEKLY/MONTHLY/YEARLY every interval, on by_day ("MO,WE"), by_month, by_month_day. */
    public static class Recurrence implements Serializable {
        public String freq;
        public int interval;
        public String by_day;
        public String by_month;
        public String by_month_day;
        public String until_date;
        /** Readable form, filled in by the screen. */
        public String desc;
    }

    /** Reminders before the start, each a map such as {"minutes": 15} or {"on_time": 0}. */
    public static class RemindersBean implements Serializable {
        public List<Map<String, Integer>> overrides;
    }

    public static class MeetingAttach implements Serializable {
        public long attachment_id;
        /** 0: a document. */
        public int attachment_type;
        public String file_name;
        public String file_type;
        public long file_size;
        public String link_pc;
        public String share_sid;
        public long wps_file_id;
        public long wps_group_id;
    }
}
