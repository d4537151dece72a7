/*
 * Carries the list as BaseBean's generic payload, so the JSON is read into nested plain classes
 * whose public field names match the keys. creator and link are nested objects holding only a name
 * and a link id.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.util.List;

import cn.norvavio.yun.meetingsdk.net.bean.BaseBean;

/** The meetings now in progress that the user can see (times in seconds). */
public class StartIngMeetingBean extends BaseBean<List<StartIngMeetingBean.StartIngMeeting>> {

    public static class StartIngMeeting {
        public long schedule_id;
        public long team_id;
        public long which_day_time;
        public long start_time;
        public long end_time;
        public long room_id;
        public int provider;
        public String access_code;
        public String meeting_theme;
        public boolean allow_enter_meeting;
        public Creator creator;
        public LinkBean link;

        public static class Creator {
            public String name;
        }

        public static class LinkBean {
            public String link_id;
        }
    }
}
