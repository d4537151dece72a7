package cn.norvavio.yun.meetingsdk.bean.meeting;

/** A user's avatar: its picture URL, and the server's result ("ok" on success) for the lookup. */
public class UserIconPicBean {
    public String result;
    public String pic;
}
