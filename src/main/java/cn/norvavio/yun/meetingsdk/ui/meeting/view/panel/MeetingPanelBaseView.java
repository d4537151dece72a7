/*
 * Base fragment for sliding meeting panels: it inflates the subclass's layout and runs the
 * subclass hooks in a fixed order, initViews, then setListener, then doOtherInit. The constructor
 * caches the engine and its RTC and WebSocket controllers for subclasses to use. The meeting
 * lifecycle callbacks from IMeetingView are empty here, so a subclass that overrides none of them
 * ignores those events.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;

public abstract class MeetingPanelBaseView extends BaseAnimFragment implements BaseActivityWithFragments.BackPressListener, IMeetingView {

    private View mRootView;
    public IMeetingEngine mEngine;
    public IMeetingRtcCtrl mMeetingRtcCtrl;
    public IMeetingWSSCtrl mMeetingWSSCtrl;

    /**
     * The no-argument form leaves mEngine and both controllers null, and subclasses built this way
     * must cope with that.
     */
    public MeetingPanelBaseView(){
    }

    public MeetingPanelBaseView(IMeetingEngine mEngine) {
        this.mEngine = mEngine;
        // The controllers are read once here; with a null engine they stay null.
        if (mEngine != null) {
            this.mMeetingRtcCtrl = mEngine.getRtcCtrl();
            this.mMeetingWSSCtrl = mEngine.getWebSocketCtrl();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout attributes are not applied here; a
        // null inflater gives a null view and none of the hooks run.
        mRootView = inflater != null ? inflater.inflate(getLayoutId(), null) : null;

        if (null != mRootView) {
            // Order matters: setListener and doOtherInit may use views looked up in initViews.
            initViews(mRootView);
            setListener();
            doOtherInit();
        }

        return mRootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void setListener();

    /**
     * Optional hook, empty by default, run last in onCreateView.
     */
    public void doOtherInit() {

    }


    /**
     * Null before onCreateView has run or when inflation was skipped.
     */
    public View getRootView() {
        return mRootView;
    }

    public MeetingData getMeetingData() {
        // Never returns null: without an engine each call returns a new empty MeetingData, so
        // changes made to it are not kept.
        return mEngine != null ? mEngine.getMeetingData() : new MeetingData();
    }

    public void setTitleVisible(boolean isVisible) {

    }

    @Override
    public void joinMeeting(CreateMeetingInfo info) {

    }

    @Override
    public void enterMeeting(String meetId, String hostId, String meetingName) {

    }

    @Override
    public void resetMeeting() {

    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    @Override
    public void leaveMeeting() {

    }

    @Override
    public void destroyMeeting() {

    }

    @Override
    public void finishMeeting() {

    }
}
