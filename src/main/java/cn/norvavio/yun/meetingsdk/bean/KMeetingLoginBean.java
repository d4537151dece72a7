package cn.norvavio.yun.meetingsdk.bean;

/** The kit login answer: the session id, encrypted with the app secret. */
public class KMeetingLoginBean {
    public String wps_sid;
}
