package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat;

import java.util.List;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

/**
 * The meeting chat: connects to the meeting's IM room, sends and lists messages, keeps the
 * unsent draft and the unread count.
 */
public interface IMeetingIMCtrl {
    void setCallBack(IMeetingIMCtrlCallBack callBack);

    void setLocalWpsUserId(String localWpsUserId);

    void initIMParams(IMRoomInfoBean roomInfo);

    void startIMService();

    boolean isReady();

    void sendMessageToGroup(String msg);

    void getHistoryMsg(long lastMessageTime);

    List<ChatMessageBean> getMessageList();

    void clearAllUnReadCount();

    void saveDraft(String draft);

    void getDraft(BoolNotifyCallback<String> callback);

    boolean isValidateMessage(ChatMessage message);

    void disConnect();
}
