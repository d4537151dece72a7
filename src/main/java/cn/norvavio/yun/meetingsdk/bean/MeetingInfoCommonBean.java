package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;

import java.io.Serializable;

/** The meeting a chat call has joined, as handed to the web side (joinMeetingSuccess) in JSON. */
public class MeetingInfoCommonBean implements Serializable {
    public String meetingUrl;
    public String accessCode;
    public String userId;
    public long chatId;
    public long startTime;
    public String roomId;
    public MeetingGetInfoResponse.MeetingLink link;
}
