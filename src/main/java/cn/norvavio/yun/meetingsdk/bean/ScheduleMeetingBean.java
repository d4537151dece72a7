package cn.norvavio.yun.meetingsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One meeting of a schedule (ApiConstant.MEETING_COUNT); defaultX marks the schedule's default meeting. */
public class ScheduleMeetingBean implements Serializable {
    public long meeting_id;
    public String access_code;
    @SerializedName("default")
    public boolean defaultX;
}
