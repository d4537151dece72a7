/*
 * Builds ChatMessageBean objects for the chat list: centred time separators, beans converted from
 * incoming ChatMessage objects with a left or right position, and sender avatar and name taken
 * from the meeting's attendee data. All send times are formatted with one pattern read once when
 * the class loads.
 */
package meeting.chat;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.GenerateID;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

public final class ChatMessageFactory {


    public static final String TIME_PATTERN = TimeUtils.getTimePattern();


    /**
     * The separator shows the formatted time as its content; the _system suffix on the generated
     * id sets it apart from ids copied from real messages.
     */
    public static ChatMessageBean createSystemMessage(long time, String cid) {
        String timeText = CommonUtil.getStrDate(time, TIME_PATTERN);
        ChatMessageBean message = new ChatMessageBean(ChatMessageBean.MsgPositionType.CENTER);
        message.content = timeText;
        message.id = GenerateID.getGeneratID() + "_system";
        message.chatID = cid;
        message.sendTime = time;
        message.sendTimeStr = CommonUtil.getStrDate(time, TIME_PATTERN);
        message.nickName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_chat_system);
        return message;
    }


    public static ChatMessageBean createMessageBean(ChatMessage chatMessage) {

        ChatMessageBean.MsgPositionType positionType = ChatMessageBean.MsgPositionType.CENTER;

        ChatMessageBean message = new ChatMessageBean(positionType);
        if (null == chatMessage) {
            // A null message yields a fresh empty centred bean; the one built above is discarded.
            return new ChatMessageBean(positionType);
        }
        message.sendID = chatMessage.getSenderUserId();
        message.content = chatMessage.getContent();
        message.id = chatMessage.getMessageId();
        String uid = MeetingSDKApp.getInstance().getWpsUserId();
        // Messages sent by the local user go on the right, all others on the left.
        if (chatMessage.getMessageDirection() == 1 ||
                TextUtils.equals(uid, chatMessage.getSenderUserIdWrap())) {
            positionType = ChatMessageBean.MsgPositionType.RIGHT;
        }
        // This test runs last and wins: direction 2 or any sender other than the local user gives
        // LEFT, so RIGHT stays only when the sender matches the local id and direction is not 2.
        // Example: direction 1 from another user is set RIGHT, then LEFT. TextUtils.equals counts
        // two nulls as equal.
        if (chatMessage.getMessageDirection() == 2 ||
                !TextUtils.equals(uid, chatMessage.getSenderUserIdWrap())) {
            positionType = ChatMessageBean.MsgPositionType.LEFT;
        }
        message.messageType = positionType;
        message.chatID = chatMessage.getTargetId();
        message.sendTime = chatMessage.getSentTime();
        message.sendTimeStr = CommonUtil.getStrDate(chatMessage.getSentTime(), TIME_PATTERN);
        return message;
    }


    public static void fillUserInfo(MeetingDataBase meetingData, ChatMessageBean message) {
        if (meetingData == null) {
            return;
        }
        GetUserInfoResult ret = null;
        // A sender id that is not a number gives -1, so only positive numeric ids are looked up;
        // for 123 the attendee with id 123 is fetched.
        long wpsUserId = CommonUtil.parseLong(message.getSendUserId(), -1);
        if (wpsUserId <= 0) {
            wpsUserId = CommonUtil.parseLong(message.getSendUserId(), -1);
        }
        if (wpsUserId > 0) {
            MeetingUserBase attendee = meetingData.getUserWithWpsUserId(wpsUserId);
            if (attendee != null) {
                ret = new GetUserInfoResult(attendee.getPictureUrl(), attendee.getName(), attendee.getWpsUserId() + "");
            }
        }
        // Nothing changes when no attendee is found, so the bean keeps whatever name and avatar it
        // had.
        if (ret != null && wpsUserId > 0) {
            message.picUrl = ret.avatar;
            message.nickName = ret.name;
            // For the local user the name is replaced by the meetingsdk_me string resource.
            if (meetingData.isLocalWpsId(wpsUserId)) {
                message.nickName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_me);
            }
        }
    }

}
