package cn.norvavio.yun.meetingsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Answer of ApiConstant.AUTO_BOOKING_MEETING: whether the schedule's meeting was booked, and its data. */
public class AutoMeetingResultBean implements Serializable {
    @SerializedName("is_success")
    public boolean isSuccess;
    public Object data;
}
