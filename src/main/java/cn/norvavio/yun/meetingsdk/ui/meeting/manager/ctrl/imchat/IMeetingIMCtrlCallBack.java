package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat;

import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback;

/**
 * What a screen that shows the meeting chat gives the IM controller: its listeners for the
 * connection state, received and sent messages and the unread count, and two notifications.
 */
public interface IMeetingIMCtrlCallBack {
    MeetingConnectStatusListener getConnectionStatusListener();

    OnReceiveMessageListener getOnReceiveMessageListener();

    ISendMessageCallback getISendMessageCallback();

    MeetingResultCallback<Integer> getLoadUnReadNumCallback();

    /** The chat members' user info has been loaded. */
    void getUserInfoSuccess();

    /** A page of history messages has been loaded. */
    void loadMsgSuccess();
}
