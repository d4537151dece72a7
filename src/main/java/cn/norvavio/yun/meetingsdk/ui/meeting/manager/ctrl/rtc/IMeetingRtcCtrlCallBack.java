/*
 * Lets an RTC control obtain its KSRTCCallBackAdapter from this callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;

public interface IMeetingRtcCtrlCallBack {

    KSRTCCallBackAdapter getKSRtcCallBackAdapter();
}
