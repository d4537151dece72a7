/*
 * Collects the fields of a meeting booking request: title, start and end in milliseconds, action
 * type, user ids, participants to add and remove, reminders, location, description, recurrence,
 * attachments, host transfer, team and an extension string. Automatic sharing and booking default
 * to on, while modType, teamId and whichDayTime start at 0. The class itself is not Serializable,
 * though its nested Reminders is.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Keep
public class MeetingBookingRequestBean {

    public String summary;//标题
    public long startTime;//开始时间 ms
    public long endTime;//结束时间 ms
    public int actionType;//操作类型
    public Long[] wpsUserIds;
    public boolean autoShare = true;
    public boolean autoBookingMeeting = true;
    public int eventType = 5;
    /**
     * Both participant arrays stay null unless assigned, so a request that adds or removes nobody
     * carries null rather than empty arrays.
     */
    public Participant[] participants = null;
    public DelParticipant[] delParticipants = null;

    public Reminders reminders;
    public long locationId;
    public String description;
    public MeetingRecurrenceBean recurrence;

    public List<MeetingBookingFileBean> attachments;

    // 会议转让
    public long hostWpsUserId;

    // 会中更新会议，会控更新会议标志
    public int modType = 0;

    // 团队id，用于创建团队会议用，单人会议不用填
    public long teamId = 0;

    // 会控更新会议时，用于确定要更新的会议
    public long whichDayTime = 0;

    public String meetingExtend;

    @Override
    public String toString() {
        // Arrays.toString prints array contents rather than identity hashes, and a null array
        // prints as null instead of throwing.
        return "MeetingBookingRequestBean{" +
                "summary='" + summary + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", actionType=" + actionType +
                ", wpsUserIds=" + Arrays.toString(wpsUserIds) +
                ", autoShare=" + autoShare +
                ", autoBookingMeeting=" + autoBookingMeeting +
                ", eventType=" + eventType +
                ", participants=" + Arrays.toString(participants) +
                ", delParticipants=" + Arrays.toString(delParticipants) +
                ", reminders=" + reminders +
                ", locationId=" + locationId +
                ", description='" + description + '\'' +
                ", recurrence=" + recurrence +
                ", attachments=" + attachments +
                ", hostWpsUserId=" + hostWpsUserId +
                ", modType=" + modType +
                ", teamId=" + teamId +
                ", whichDayTime=" + whichDayTime +
                ", meetingExtend='" + meetingExtend + '\'' +
                '}';
    }

    /**
     * Participant to add, given by id, a type code and a company id; the only constructor takes
     * all three, so there is no no-argument form.
     */
    public static class Participant {
        public long id;
        public int type;
        public long companyId;

        public Participant(long id, int type, long companyId) {
            this.id = id;
            this.type = type;
            this.companyId = companyId;
        }
        @Override
        public String toString() {
            return "Participant{" +
                    "id=" + id +
                    ", type=" + type +
                    ", companyId=" + companyId +
                    '}';
        }
    }

    /**
     * Participant to remove, given by id and type only, with no company id.
     */
    public static class DelParticipant {
        public long id;
        public int type;

        public DelParticipant(long id, int type) {
            this.id = id;
            this.type = type;
        }
        @Override
        public String toString() {
            return "Participant{" +
                    "id=" + id +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Serializable, unlike the enclosing request; overrides stays null until a list of
     * string-to-integer maps is assigned.
     */
    public static class Reminders implements Serializable {
        // 是否使用默认提醒
        public boolean useDefault = false;
        // 是否启用外部创建提醒
        public boolean useCreate = true;
        public List<Map<String, Integer>> overrides = null;
    }
}
