package cn.norvavio.yun.meetingsdk.bean;

import java.util.List;

/** The members a web page's contact picker returns to the app (JSON from the page's JS call). */
public class MeetingContactBean {
    public DataBean data;

    public static class DataBean {
        public List<MembersBean> members;
    }

    @Override
    public String toString() {
        return "MeetingContactBean{members=" + (data == null ? null : data.members) + '}';
    }
}
