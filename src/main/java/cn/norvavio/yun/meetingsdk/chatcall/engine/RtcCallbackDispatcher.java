/*
 * Holds everything an RTC callback needs: the chat call engine, the rtc controller, the listener
 * list and an error-code handler built on the engine. It also creates the forwarder that the RTC
 * engine calls back into, and that forwarder reads all of these through this object.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.handler.RtcCodeHandlerManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.ArrayList;

public final class RtcCallbackDispatcher {

    public final ArrayList<IMeetingRtcCtrlCallBack> callbacks;
    public final ChatCallEngine chatCallEngine;
    public final RtcCallbackForwarder callbackForwarder;
    public final MeetingRtcCtrl rtcCtrl;
    public final RtcCodeHandlerManager rtcCodeHandler;

    public RtcCallbackDispatcher(ChatCallEngine chatCallEngine, MeetingRtcCtrl meetingRtcCtrl,
        ArrayList<IMeetingRtcCtrlCallBack> callbacks) {
        callbackForwarder = new RtcCallbackForwarder(this);
        this.callbacks = callbacks;
        this.chatCallEngine = chatCallEngine;
        rtcCtrl = meetingRtcCtrl;
        rtcCodeHandler = new RtcCodeHandlerManager(chatCallEngine);
    }

    public final MeetingData getMeetingData() {
        // With no engine this returns a new empty MeetingData on every call, so values written to
        // it are not kept from one call to the next.
        return chatCallEngine != null ? chatCallEngine.getMeetingData() : new MeetingData();
    }
}
