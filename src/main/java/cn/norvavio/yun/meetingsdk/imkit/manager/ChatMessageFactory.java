/*
 * Builds the ChatMessageBean display objects used by the chat list. Incoming ChatMessage objects
 * are converted and given a LEFT or RIGHT position; bubble, system and time-separator beans are
 * created locally with generated ids. Time text is always formatted as "HH:mm". Sender name and
 * avatar come from meeting data: getUserInfo looks the sender up by numeric id, and fillUserInfo
 * copies that result onto the bean.
 */
package cn.norvavio.yun.meetingsdk.imkit.manager;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.GenerateID;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

public class ChatMessageFactory {

    /**
     * A null input yields an empty CENTER bean; any other input ends up RIGHT or LEFT, never
     * CENTER.
     */
    public static ChatMessageBean convertChatMessage(ChatMessage chatMessage) {
        ChatMessageBean.MsgPositionType messageType = ChatMessageBean.MsgPositionType.CENTER;
        ChatMessageBean messageBean = new ChatMessageBean(messageType);
        if (chatMessage == null) {
            return new ChatMessageBean(messageType);
        }

        String userId = MeetingSDKApp.getInstance().getWpsUserId();
        if (chatMessage.getMessageDirection() == 1
                || TextUtils.equals(userId, chatMessage.getSenderUserIdWrap())) {
            messageType = ChatMessageBean.MsgPositionType.RIGHT;
        }
        // This check runs second and wins: the result is RIGHT only when direction is not 2 and
        // the wrapped sender id equals the local user id; otherwise it is LEFT.
        if (chatMessage.getMessageDirection() == 2
                || !TextUtils.equals(userId, chatMessage.getSenderUserIdWrap())) {
            messageType = ChatMessageBean.MsgPositionType.LEFT;
        }

        messageBean.messageType = messageType;
        // sendID is taken from getSenderUserId, not the wrapped id used in the comparison above,
        // and it is the id fillUserInfo later parses.
        messageBean.sendID = chatMessage.getSenderUserId();

        messageBean.content = chatMessage.getContent();
        messageBean.id = chatMessage.getMessageId();
        messageBean.chatID = chatMessage.getTargetId();
        messageBean.sendTime = chatMessage.getSentTime();
        messageBean.sendTimeStr = CommonUtil.getStrDate(chatMessage.getSentTime(), "HH:mm");

        return messageBean;
    }

    /**
     * usageType 1 and the "_bubble" id suffix mark the bean; its send time is the current clock,
     * not a message time.
     */
    public static ChatMessageBean createBubbleMessage(String message) {
        ChatMessageBean bubbleMessageBean = new ChatMessageBean(ChatMessageBean.MsgPositionType.LEFT);
        bubbleMessageBean.usageType = 1;
        bubbleMessageBean.content = message;
        bubbleMessageBean.id = GenerateID.getGeneratID() + "_bubble";
        bubbleMessageBean.sendTime = System.currentTimeMillis();
        bubbleMessageBean.sendTimeStr = CommonUtil.getStrDate(bubbleMessageBean.sendTime, "HH:mm");
        return bubbleMessageBean;
    }

    /**
     * The "_system" id suffix keeps these ids apart from real message ids, and the CENTER position
     * is what the manager's separator checks test for.
     */
    public static ChatMessageBean createSystemMessage(String message, long sendTime, String chatID) {
        ChatMessageBean systemMessageBean = new ChatMessageBean(ChatMessageBean.MsgPositionType.CENTER);
        systemMessageBean.content = message;
        systemMessageBean.id = GenerateID.getGeneratID() + "_system";
        systemMessageBean.chatID = chatID;
        systemMessageBean.sendTime = sendTime;
        systemMessageBean.sendTimeStr = CommonUtil.getStrDate(systemMessageBean.sendTime, "HH:mm");
        systemMessageBean.nickName = "系统";
        return systemMessageBean;
    }

    /**
     * The message text is the time itself, e.g. a curTime at 14:05 gives content "14:05" with
     * sendTime curTime.
     */
    public static ChatMessageBean createTimeSystemMessage(long curTime, String chatID) {
        String time = CommonUtil.getStrDate(curTime, "HH:mm");
        return createSystemMessage(time, curTime, chatID);
    }

    /**
     * Leaves the bean unchanged when the sender id does not parse to a positive number or no
     * meeting user matches it.
     */
    public static void fillUserInfo(MeetingDataBase mMeetingData, ChatMessageBean message) {
        if (message == null || mMeetingData == null) {
            return;
        }
        long userId = CommonUtil.parseLong(message.getSendUserId(), -1L);
        GetUserInfoResult getUserInfoResult = getUserInfo(mMeetingData, message);
        if (getUserInfoResult != null && userId > 0) {
            message.picUrl = getUserInfoResult.avatar;
            message.nickName = getUserInfoResult.name;
            // The local user's own messages show "我" instead of their stored name, while the
            // avatar is still copied.
            if (mMeetingData.isLocalWpsId(userId)) {
                message.nickName = "我";
            }
        }

    }

    /**
     * Returns null for null arguments, a sender id that is missing, unparsable (parsed as -1) or
     * not positive, or no matching meeting user.
     */
    public static GetUserInfoResult getUserInfo(MeetingDataBase mMeetingData, ChatMessageBean message) {
        if (mMeetingData == null || message == null) {
            return null;
        }
        long userId = CommonUtil.parseLong(message.getSendUserId(), -1L);
        if (userId <= 0) {
            return null;
        }
        MeetingUserBase meetingUserByWpsUserId = mMeetingData.getUserWithWpsUserId(userId);
        if (meetingUserByWpsUserId != null) {
            // The id is turned back into a decimal string for the result.
            return new GetUserInfoResult(meetingUserByWpsUserId.getPictureUrl(), meetingUserByWpsUserId.getName(), meetingUserByWpsUserId.getWpsUserId() + "");
        }

        return null;
    }
}
