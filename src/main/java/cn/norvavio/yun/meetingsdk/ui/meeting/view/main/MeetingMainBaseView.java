package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import android.os.Bundle;
import android.view.View;

/**
 * Gives empty bodies for the meeting lifecycle calls, so subclasses override only what they
 * handle. MeetingMainView assigns mRootView in onCreateView.
 */
public abstract class MeetingMainBaseView extends MeetingMainViewBase  {
    public View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void setCallBack(IMeetingMainViewCallBack callBack) {

    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void destroyMeeting() {

    }

    @Override
    public void finishMeeting() {

    }

    @Override
    public void leaveMeeting() {

    }

    @Override
    public void resetMeeting() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    @Override
    public void enterMeeting(String url, String sid, String ua) {

    }
}
