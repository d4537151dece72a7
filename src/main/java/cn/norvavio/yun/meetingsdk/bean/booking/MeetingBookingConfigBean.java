/*
 * Holds booking configuration: whether a meeting may be edited while in progress, the limits on
 * recurring meetings, and a meetingRoomEntrance flag that starts true. It extends CommonResult
 * typed to itself.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

@Keep
public class MeetingBookingConfigBean extends CommonResult<MeetingBookingConfigBean> implements Serializable {

    // 会中修改会议
    public boolean isForbidEditInMeeting; // true 不支持，false 支持


    // 重复会议
    public RecurrenceConfig recurrenceConfig;

    public boolean meetingRoomEntrance = true;

    /**
     * Must be Serializable too, because Java serialization of the outer bean walks into
     * recurrenceConfig and would throw NotSerializableException otherwise.
     */
    public static final class RecurrenceConfig implements Serializable {
        public int maxDays;  // 支持循环的最大天数
        public String forbidRRule; // 禁用的规则
        public boolean isForbidEditFollow; // 是否禁止编辑后续

        @Override
        public String toString() {
            return "RecurrenceConfig{" +
                    "maxDays=" + maxDays +
                    ", isForbidEditFollow=" + isForbidEditFollow +
                    ", forbidRRule='" + forbidRRule + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MeetingBookingConfigBean{" +
                "isForbidEditInMeeting=" + isForbidEditInMeeting +
                ", recurrenceConfig=" + recurrenceConfig +
                ", meetingRoomEntrance=" + meetingRoomEntrance +
                '}';
    }
}
