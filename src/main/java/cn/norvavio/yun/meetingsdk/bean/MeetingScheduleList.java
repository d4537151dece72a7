/*
 * Holds schedule data for display, grouped into MeetingScheduleItem entries kept in a
 * LinkedHashMap, so iteration follows insertion order. Each item carries a count and a list of
 * events. Each event holds its summary, times, creator, rooms and acceptance status, along with
 * flags saying whether a meeting is running, may be joined or may be booked. It also has optional
 * blocks for a meeting already started and for an external meeting.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingScheduleList extends CommonResult<MeetingScheduleList> {

    // 经过处理后的日程数据
    public LinkedHashMap<String, MeetingScheduleItem> eventGroupList;

    /**
     * eventCount is a separate int and is not derived from the list's size here, so code that
     * edits the list must update it as well.
     */
    public static class MeetingScheduleItem implements Serializable {

        // 日程日期
        public String userID;
        // 日程数量
        public int eventCount;
        // 日程数据
        public List<EventSingleVOList> eventSingleVOList;
    }

    /**
     * One schedule event. Its nested types are Serializable too, because a non-null field of a
     * non-serializable type would make Java serialization of the event fail.
     */
    public static class EventSingleVOList implements Serializable {
        public String summary;
        public int eventType;
        public int rights;
        public int taskRights;
        public long taskId;
        public String description;
        public CreatorBean creator;
        /**
         * These times, createTime and toDayTime are longs, while StartingMeetingInfoBean.startTime
         * is an int.
         */
        public long orgStartTime;
        public long orgEndTime;
        public long createTime;
        public int actionType;
        public int label;
        public List<MeetingRoom> meetingRooms;
        public int acceptStatus;
        public long teamId;
        public long sharedTeamId;
        public long toDayTime;
        public boolean repeat;
        public boolean isMeetingStarted;
        public boolean crossDay;
        // 是否在进行会议/日程
        public boolean isScheduleMeeting;
        /**
         * Both blocks are object references and may be null; nothing in this class fills them in.
         */
        public StartingMeetingInfoBean startingMeetingInfo;
        public ExternalMeetingInfo externalMeetingInfo;
        // 是否能加入会议
        public boolean allowEnterMeeting;
        // 是否能预约会议
        public boolean allowBookingMeeting;
        public boolean tagFinish;
        public String nickName;

        /**
         * This creator carries both userId and wpsUserId. The creator nested in
         * StartingMeetingInfoBean is a different class that has no userId field.
         */
        public static class CreatorBean implements Serializable {
            public long userId;
            public long wpsUserId;
            public String nickName;
            public String headUrl;
        }

        public static class MeetingRoom implements Serializable {
            public long id;
            public String name;
            public String building;
            public String city;
            public String floorName;
        }

        /**
         * Holds the room id, link URL, access code and link id of a started meeting, along with
         * its start time and creator.
         */
        public static class StartingMeetingInfoBean implements Serializable {
            public long roomId;
            public String linkUrl;
            public String accessCode;
            public String linkId;
            public int startTime;
            public CreatorBean creator;


            public static class CreatorBean implements Serializable {
                public long wpsUserId;
                public String nickName;
                public String headUrl;
            }

        }

        public static class ExternalMeetingInfo implements Serializable {
            // 是否为外部会议
            public boolean isExternalMeeting;
            // 会议链接
            public String meetingUrl;
            // 会议供应商
            public String provider;
        }
    }
}
