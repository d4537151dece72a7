package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl;

import java.util.Map;

import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;

/** A meeting controller (RTC, websocket, subscribe); T is the callback type it reports to. */
public interface IMeetingBaseCtrl<T> extends IMeetingLifeCycle {
    void onCreateViewed();

    void handleEvent(String event, Map<String, Object> params);

    void notifyEvent(int eventType, Object param);

    void setRTCCallBack(IMeetingRtcCtrl meetingRtcCtrl);

    void setWSSCallBack(IMeetingWSSCtrl meetingWSSCtrl);

    void setCallBack(T callBack);
}
