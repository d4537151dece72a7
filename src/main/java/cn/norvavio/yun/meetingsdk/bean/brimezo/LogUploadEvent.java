package cn.norvavio.yun.meetingsdk.bean.brimezo;

/** Event bus request to upload the third-party meeting engine's logs. */
public class LogUploadEvent {
    public String uid;
}
