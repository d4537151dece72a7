/*
 * Base view contract: integer-coded events, a callback of type C, and meeting lifecycle calls.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;

public interface IMeetingView<C> extends IMeetingLifeCycle {
    void notifyEvent(int event, Object data);

    void setCallBack(C callBack);

}
