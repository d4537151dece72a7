package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/** A complaint about a meeting, as sent to the complain API: the meeting, the reason and the reporter. */
public class ReportIllegalInfo implements Serializable {
    public String access_code;
    public String reason;
    public String content;
    public String contact;
    public String accuser;
    public long accuser_id;

    public void setAccess_code(String access_code) { this.access_code = access_code; }
    public void setReason(String reason) { this.reason = reason; }
    public void setContent(String content) { this.content = content; }
    public void setContact(String contact) { this.contact = contact; }
    public void setAccuser(String accuser) { this.accuser = accuser; }
    public void setAccuser_id(long accuser_id) { this.accuser_id = accuser_id; }
}
