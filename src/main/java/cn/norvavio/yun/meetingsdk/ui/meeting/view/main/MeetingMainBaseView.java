package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingsdk.R;

/**
 * Gives empty bodies for the meeting lifecycle calls, so subclasses override only what they
 * handle. It reads the page's arguments (see MeetingMainView.newInstance) and builds the page's
 * view once into mRootView; subclasses set up in onCreateAfter and onCreateViewAfter.
 */
public abstract class MeetingMainBaseView extends MeetingMainViewBase  {
    public View mRootView;

    public MeetingPollTipsHandler pollTipsHandler;

    /** Runs at the end of onCreate, after the arguments are read. */
    public abstract void onCreateAfter(Bundle savedInstanceState);

    /** Runs once, when the page's view has been inflated. */
    public abstract void onCreateViewAfter(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            meetingUrl = args.getString("url");
            wpsSid = args.getString("sid");
            meetingUA = args.getString("ua");
            timeBillBatchData = (TimeBillBatchData) args.getSerializable("time_bill_batch");
        }
        onCreateAfter(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.meetingsdk_fragment_meeting_main, container, false);
            pollTipsHandler = new MeetingPollTipsHandler(mRootView.findViewById(R.id.tv_meeting_poll_tips));
            onCreateViewAfter(mRootView);
        }
        return mRootView;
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
