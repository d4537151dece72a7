package cn.norvavio.yun.meetingbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Answer of a schedule update: the envelope of BaseCommonResult with the schedule that changed as result. */
public class MeetingScheduleUpdateData extends BaseCommonResult<MeetingScheduleUpdateData.MeetingScheduleUpdateBean> {

    /** Which schedule to show again: its id, its team (group) and the start of the occurrence, in ms. */
    public static class MeetingScheduleUpdateBean implements Serializable {
        @SerializedName("task_id")
        public long taskId;
        @SerializedName("team_id")
        public long teamId;
        @SerializedName("start_time")
        public long startTime;
    }
}
