/*
 * Models one page of time-usage records as paging counters plus a list of entries. The entry
 * getters turn the raw duration and creation timestamp into display text.
 */
package cn.norvavio.yun.meetingbase.bean;

import cn.norvavio.yun.meetingbase.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingTimeDetailBean {
    public int page;
    public int page_max;
    public int page_size;

    public ArrayList<TimeDetail> list;

    public static class TimeDetail implements Serializable {
        public int type;
        public String title;
        public String access_code;
        public int duration;
        public int created_at;

        /**
         * 以单位分钟为准，不足1分钟按1分钟计算，超过1分钟向上取整。
         * 如:获取到的消耗时长为72，那么就是显示2分钟。
         * 如:获取到的消耗时长为65，那么就是显示2分钟。
         * 如:获取到的消耗时长为60，那么就是显示1分钟。
         */
        public String getDuration() {
            // A duration of 130 gives ceil(2.17) = 3. Zero or negative durations also take the
            // first branch and show as 1.
            int num = duration <= 60 ? 1 : (int) Math.ceil(duration / 60f);
            if (type == 1 || type == 3) {
                return "-" + num;
            } else if (type == 2) {
                return "+" + num;
            }
            return String.valueOf(num);
        }

        public String getFormatTime() {
            // The long literal makes the seconds-to-milliseconds multiplication run in long
            // arithmetic, so large timestamps do not overflow int.
            long createTime = created_at * 1000L;
            return TimeUtils.formatShortDateTime(createTime);
        }
    }
}
