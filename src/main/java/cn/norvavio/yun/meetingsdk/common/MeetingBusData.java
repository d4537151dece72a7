/*
 * Serializable holder for one meeting's data: room and access identifiers, server-side state,
 * booking, file and link info, chat id, theme and start time.
 */
package cn.norvavio.yun.meetingsdk.common;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;

import java.io.Serializable;

public class MeetingBusData implements Serializable {

    public String roomId;
    /**
     * Defaults to 300 unless it is set.
     */
    public int maxUserCountLimit = 300;
    public String accessCode;
    public MeetingGetInfoResponse.MeetingState state;
    public MeetingGetInfoResponse.MeetingBooking meetingBooking;
    public MeetingGetInfoResponse.MeetingFile file;
    public MeetingGetInfoResponse.MeetingLink link;
    public String wpsUserId;
    public int chatId;
    public String meetingTheme;
    public long startTime;

}
