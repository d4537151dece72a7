/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IHandsupMember {
    private final long userId;
    private final String name;
    private HandsupUserType type = HandsupUserType.normal;
    private HandsupStatus status = HandsupStatus.handsup;
    private HandupOperateType operType = HandupOperateType.userHandsup;
    private String phoneNum = "", liveId = "", faceUrl = "", email = "", content = "";
    private long handsupStamp, allowSpeakStamp;
    public IHandsupMember(long userId, String name) { this.userId = userId; this.name = name; }
    public long UserID() { return userId; }
    public String Name() { return name; }
    public HandsupUserType Type() { return type; }
    public HandsupStatus Status() { return status; }
    public void setStatus(HandsupStatus s) { status = s; }
    public HandupOperateType OperType() { return operType; }
    public void setOperType(HandupOperateType t) { operType = t; }
    public String PhoneNum() { return phoneNum; }
    public String LiveID() { return liveId; }
    public String FaceURL() { return faceUrl; }
    public String Email() { return email; }
    public String Content() { return content; }
    public void setContent(String c) { content = c; }
    public java.math.BigInteger HandsupStamp() { return java.math.BigInteger.valueOf(handsupStamp); }
    public void setHandsupStamp(long s) { handsupStamp = s; }
    public java.math.BigInteger AllowSpeakStamp() { return java.math.BigInteger.valueOf(allowSpeakStamp); }
    public void setAllowSpeakStamp(long s) { allowSpeakStamp = s; }
}
