package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the recent-meetings list: rooms in date order and the cursor (last_id) of the next
 * page. Times are epoch seconds; date is the "yyyy-MM-dd" day the room is grouped under.
 */
public class MeetingRecentListBean implements Serializable {
    public long last_id;
    public List<RoomsBean> rooms;

    public static class RoomsBean implements Serializable {
        public long id;
        public long start_time;
        public long end_time;
        public String title;
        public String nickname;
        public String date;
    }
}
