/*
 * Base class that the meeting controllers extend. It holds the engine passed to its constructor
 * and gives empty bodies for the lifecycle and callback-setting steps, so a subclass overrides
 * only the steps it handles.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl;

import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * Base of the meeting controllers: holds the engine; the steps a controller does not handle
 * are ignored.
 */
public abstract class MeetingBaseCtrl<T> {
    /**
     * May be null: getMeetingData checks for that, and getEngine returns it as it is.
     */
    protected IMeetingEngine mEngine;

    public MeetingBaseCtrl(IMeetingEngine engine) {
        mEngine = engine;
    }

    public IMeetingEngine getEngine() {
        return mEngine;
    }

    /** The engine's meeting data; a fresh one when no engine is attached. */
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }
        // Without an engine, each call returns a new empty MeetingData, so changes made to it are
        // not kept.
        return new MeetingData();
    }

    public void onCreateViewed() {
    }

    /**
     * The base does not store the callback; a subclass that needs it must override this method.
     */
    public void setCallBack(T callBack) {
    }

    public void setRTCCallBack(IMeetingRtcCtrl meetingRtcCtrl) {
    }

    public void setWSSCallBack(IMeetingWSSCtrl meetingWSSCtrl) {
    }

    public void enterMeeting(String meetingUrl, String wpsSid, String meetingUA) {
    }

    public void joinMeeting(CreateMeetingInfo meetingInfo) {
    }

    public void joinRtcChannel() {
    }

    public void leaveRtcChannel() {
    }

    public void resetMeeting() {
    }

    public void leaveMeeting() {
    }

    public void finishMeeting() {
    }
}
