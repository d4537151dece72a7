/*
 * Holds one chat's display list of ChatMessageBean, kept in send-time order, plus an id index that
 * rejects duplicate messages. addMessage converts, fills user info and inserts in order;
 * insertTimeSeparators and appendTimeSeparator add CENTER time beans where the gap between
 * messages is over five minutes. applyUserInfo fills missing names and avatars from a
 * ChatUserManager, and getUnresolvedSenderIds lists senders still lacking them. Every mutation
 * locks on messageList, which getMessages hands out directly.
 */
package cn.norvavio.yun.meetingsdk.imkit.manager;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserBean;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChatMessageManager {
    /**
     * Set to null by clear, after which added messages get no user info from meeting data.
     */
    private MeetingData meetingData;

    /**
     * Also serves as the lock object for all changes to this list and to messageIdMap.
     */
    private final List<ChatMessageBean> messageList = new ArrayList<>();

    /**
     * Keys are message ids of added ChatMessage objects; separators and other locally created
     * beans are not indexed.
     */
    private final HashMap<String, ChatMessageBean> messageIdMap = new HashMap<>();

    public ChatMessageManager(MeetingData mMeetingData) {
        meetingData = mMeetingData;
    }

    // 在列表头部添加时间消息
    private void addLeadingTimeMessage(String myChatId) {
        // Reentrant here, since insertTimeSeparators already holds this lock when it calls this
        // method.
        synchronized (messageList) {
            if (CommonUtil.isListValid(messageList)) {
                ChatMessageBean chatMessageBean = messageList.get(0);
                // Only a non-CENTER first entry gets a separator, so repeated calls do not stack
                // separators at the head; the separator takes that message's send time.
                if (chatMessageBean.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                    messageList.add(0, ChatMessageFactory.createTimeSystemMessage(chatMessageBean.sendTime, myChatId));
                }
            }
        }
    }

    /**
     * Returns false for null input, a null id, or an id already added. Only new messages are
     * converted and placed in the room's order: after every message the room sent before it (the
     * confirmation of the user's own message can come after replies to it).
     */
    public boolean addMessage(ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getMessageId() == null) {
            return false;
        }
        synchronized (messageList) {
            if (messageIdMap.containsKey(chatMessage.getMessageId())) {
                return false;
            }
            ChatMessageBean chatMessageBean = ChatMessageFactory.convertChatMessage(chatMessage);
            if (meetingData != null) {
                ChatMessageFactory.fillUserInfo(meetingData, chatMessageBean);
            }
            // Walks back past entries sent strictly later, so equal times keep arrival order; e.g.
            // times 10, 20, 30 and a new 25 stop at index 2, giving 10, 20, 25, 30.
            int at = messageList.size();
            while (at > 0 && messageList.get(at - 1).sendTime > chatMessageBean.sendTime) at--;
            messageList.add(at, chatMessageBean);
            messageIdMap.put(chatMessage.getMessageId(), chatMessageBean);
            return true;
        }
    }

    public void addMessages(List<ChatMessage> chatMessages) {
        if (CommonUtil.isListValid(chatMessages)) {
            for (ChatMessage chatMessage : chatMessages) {
                addMessage(chatMessage);
            }
        }
    }

    /**
     * Gaps are measured in milliseconds; 300_000 is five minutes.
     */
    public void insertTimeSeparators(String myChatId) {
        synchronized (messageList) {
            addLeadingTimeMessage(myChatId);

            if (CommonUtil.isListValid(messageList) && messageList.size() > 1) {

                // Pairs (i, i+1) start at i = 1, so the pair at indexes 0 and 1 is never compared;
                // the bound is re-read each pass as the list grows.
                for (int i = 1; i < (messageList.size() - 1); i++) {
                    try {
                        ChatMessageBean last = messageList.get(i);
                        ChatMessageBean cur = messageList.get(i + 1);
                        // Both neighbours must be real messages, which keeps a separator from
                        // being placed next to another separator or system bean.
                        if (cur.sendTime - last.sendTime > 300_000
                                && cur.messageType != ChatMessageBean.MsgPositionType.CENTER
                                && last.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                            // After this insert and the skip below, the next pair starts at the
                            // message just compared, e.g. times 0 and 400_000 at i = 1 and 2 put a
                            // separator at 2 and continue with i = 3.
                            messageList.add(i + 1, ChatMessageFactory.createTimeSystemMessage(cur.sendTime, myChatId));
                            // 跳过刚插入的时间消息
                            i = i + 1;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // An index error is only logged, and the loop goes on with the next pair.
                        e.printStackTrace();
                        LogUtil.e("ChatMessageManager", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Locks both this object and the list; changes made elsewhere lock only the list.
     */
    public synchronized void appendTimeSeparator(long curTime, String myChatId) {
        synchronized (messageList) {
            if (CommonUtil.isListValid(messageList)) {
                ChatMessageBean last = messageList.get(messageList.size() - 1);
                // A separator is appended only when curTime is over five minutes past the last
                // entry and that entry is not already a CENTER bean.
                if (curTime - last.sendTime > 300_000 && last.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                    messageList.add(ChatMessageFactory.createTimeSystemMessage(curTime, myChatId));
                }
            } else if (messageList != null) {
                // An empty list always gets a separator for curTime.
                messageList.add(ChatMessageFactory.createTimeSystemMessage(curTime, myChatId));
            }
        }
    }

    public void clear() {
        synchronized (messageList) {
            if (messageList != null) {
                messageList.clear();
            }
            if (messageIdMap != null) {
                messageIdMap.clear();
            }
            // Dropping the meeting data means addMessage skips fillUserInfo until a new manager is
            // made.
            meetingData = null;
        }
    }

    public void applyUserInfo(ChatUserManager userManager) {
        // This emptiness check runs outside the lock.
        if (!CommonUtil.isListValid(messageList)) {
            return;
        }
        synchronized (messageList) {
            for (ChatMessageBean messageBean : messageList) {
                // Looks up by the bean's sender id string, which must match ChatUserManager's
                // decimal-string keys.
                ChatUserBean user = userManager.getUser(messageBean.getSendUserId());
                if (user == null) {
                    continue;
                }
                // Only empty fields are filled, so values already set from meeting data are kept.
                if (CommonUtil.isStrNull(messageBean.picUrl)) {
                    messageBean.picUrl = user.getPic();
                }
                if (CommonUtil.isStrNull(messageBean.nickName)) {
                    messageBean.nickName = user.getNickname();
                }
            }
        }
    }

    /**
     * 获取未解析的发送人用户 id
     *
     * @return
     */
    public List<String> getUnresolvedSenderIds() {
        // Ids keep list order and appear once each; a sender counts as unresolved if either
        // nickname or avatar is empty.
        List<String> unresolvedSendIds = new ArrayList<>();
        synchronized (messageList) {
            for (ChatMessageBean chatMessage : messageList) {
                if (CommonUtil.isStrValid(chatMessage.sendID) && !unresolvedSendIds.contains(chatMessage.sendID) && (TextUtils.isEmpty(chatMessage.nickName) || TextUtils.isEmpty(chatMessage.picUrl))) {
                    unresolvedSendIds.add(chatMessage.sendID);
                }
            }
        }
        return unresolvedSendIds;
    }

    /**
     * Returns the live list, not a copy; callers who iterate it should synchronize on it as this
     * class does.
     */
    public List<ChatMessageBean> getMessages() {
        return messageList;
    }

    /**
     * Reads the size without taking the lock; an empty list gives 0.
     */
    public int getMessageCount() {
        int size = 0;
        if (CommonUtil.isListValid(messageList)) {
            size = messageList.size();
        }
        return size;
    }

    /**
     * Collections.sort is stable, so a separator sharing its message's send time keeps its place
     * before that message.
     */
    public void sortMessages() {
        if (messageList == null) {
            return;
        }
        synchronized (messageList) {
            Collections.sort(messageList, new Comparator<ChatMessageBean>() {
                @Override
                public int compare(ChatMessageBean o1, ChatMessageBean o2) {
                    return Long.compare(o1.sendTime, o2.sendTime);
                }
            });
        }
    }
}
