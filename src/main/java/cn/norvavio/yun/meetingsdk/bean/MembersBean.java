package cn.norvavio.yun.meetingsdk.bean;

/** One member chosen in the contact picker. */
public class MembersBean {
    public long user_id;
    public String name;
    public String avatar;

    @Override
    public String toString() {
        return "MembersBean{user_id=" + user_id + ", name='" + name + "'}";
    }
}
