/*
 * Carries the pieces of a meeting invitation: topic, time, access code, phone numbers, links,
 * hardware code, password and host, each as a ShareDataDTO, plus ready-made copy text and a
 * provider int. Because the class is Serializable, Java serialization fails for any non-null field
 * whose type is not serializable too. toString prints every field except provider.
 */
package cn.norvavio.yun.meetingsdk.ui.share;

import cn.norvavio.yun.meetingsdk.bean.MeetingShareDataBean;

import java.io.Serializable;

public class MeetingShareData implements Serializable {

    public MeetingShareDataBean.ShareDataDTO topic;
    public MeetingShareDataBean.ShareDataDTO time;
    public MeetingShareDataBean.ShareDataDTO accessCode;
    public MeetingShareDataBean.ShareDataDTO phone;
    public MeetingShareDataBean.ShareDataDTO quickPhone;
    public MeetingShareDataBean.ShareDataDTO meetingLink;
    public MeetingShareDataBean.ShareDataDTO webLink;
    public MeetingShareDataBean.ShareDataDTO hardwareCode;
    public MeetingShareDataBean.ShareDataDTO password;
    public MeetingShareDataBean.ShareDataDTO hostName;
    /**
     * A plain string, separate from the DTO fields, holding the text meant for copying.
     */
    public String copyContent;
    /**
     * Serialized with the other fields but left out of toString.
     */
    public int provider;
    @Override
    public String toString() {
        // Each DTO is printed through its own toString, and a null field appears as 'null' inside
        // the quotes.
        return "MeetingShareData{" +
                "topic='" + topic + '\'' +
                ", time='" + time + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", phone='" + phone + '\'' +
                ", quickPhone='" + quickPhone + '\'' +
                ", meetingLink='" + meetingLink + '\'' +
                ", webLink='" + webLink + '\'' +
                ", hardwareCode='" + hardwareCode + '\'' +
                ", password='" + password + '\'' +
                ", hostName='" + hostName + '\'' +
                ", copyContent='" + copyContent + '\'' +
                '}';
    }
}
