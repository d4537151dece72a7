/*
 * Declares an empty interface that merges the socket-control and RTC-control callback contracts
 * into one type, adding no methods of its own.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.top;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrlCallBack;

public interface IMeetingTopViewModel extends IMeetingWSSCtrlCallBack, IMeetingRtcCtrlCallBack {

}
