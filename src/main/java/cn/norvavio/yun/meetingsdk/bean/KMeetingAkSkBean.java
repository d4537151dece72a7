package cn.norvavio.yun.meetingsdk.bean;

/** The app key and secret the kit registration receives for a token. */
public class KMeetingAkSkBean {
    public String app_key;
    public String app_secret;
}
