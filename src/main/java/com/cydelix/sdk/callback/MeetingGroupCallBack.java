package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's MeetingGroup part; every handler is optional. */
public abstract class MeetingGroupCallBack {
    public void onJoinMeetingFailed(long uMeetingID, long uErrCode, String pErrMsg) { }
    public void onJoinMeetingSucceed(IMeeting meeting) { }
}
