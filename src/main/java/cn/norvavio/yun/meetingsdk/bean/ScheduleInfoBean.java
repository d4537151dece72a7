/*
 * Serializable pair of a team id and a which_day_time long, printed together in toString.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

public class ScheduleInfoBean implements Serializable {
    public long team_id;
    public long which_day_time;

    @Override
    public String toString() {
        return "ScheduleInfoBean{" +
                "team_id=" + team_id +
                ", which_day_time=" + which_day_time +
                '}';
    }
}
