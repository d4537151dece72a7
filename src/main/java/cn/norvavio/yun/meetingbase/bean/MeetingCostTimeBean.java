package cn.norvavio.yun.meetingbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's meeting statistics after a meeting: seconds used, seconds left on the monthly and
 * the VIP allowance, when the monthly one expires (epoch seconds), meetings held, and the share of
 * users this one beats in percent.
 */
public class MeetingCostTimeBean implements Serializable {
    @SerializedName("duration_time")
    public long durationTime;
    @SerializedName("remain_month")
    public long remainMonth;
    @SerializedName("remain_vip")
    public long remainVip;
    @SerializedName("remain_month_expire_at")
    public long remainMonthExpireAt;
    @SerializedName("meeting_count")
    public int meetingCount;
    @SerializedName("over_percent")
    public int overPercent;
}
