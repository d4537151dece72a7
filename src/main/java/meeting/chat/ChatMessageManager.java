/*
 * Keeps the ordered list of chat beans for one meeting and a key map that stops the same message
 * being added twice. addMessage converts and stores incoming messages, insertTimeSeparators and
 * appendTimeSeparator place centred time beans between messages more than five minutes apart, and
 * fillUserInfo completes missing avatars and names from a ChatUserCache. The messages list is the
 * lock for both collections, and clear empties them and drops the meeting data.
 */
package meeting.chat;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserBean;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChatMessageManager {


    public MeetingData meetingData;

    public ChatMessageManager(MeetingData meetingData) {
        this.meetingData = meetingData;
    }


    /**
     * Raw list of ChatMessageBean items, so each read casts; in this class it and messagesByKey
     * change only while this list's monitor is held.
     */
    public final ArrayList messages = new ArrayList<ChatMessageBean>();


    /**
     * Maps the uid: or messageId: key built in addMessage to the bean stored for it.
     */
    public final HashMap<String, ChatMessageBean> messagesByKey = new HashMap();


    public final void clear() {
        synchronized (this.messages) {
            this.messages.clear();
            this.messagesByKey.clear();
            // With meetingData null, later addMessage calls store beans without looking up sender
            // details.
            this.meetingData = null;
        }
    }


    public final synchronized void appendTimeSeparator(long time, String cid) {
        synchronized (this.messages) {
            if (CommonUtil.isListValid(this.messages)) {
                ChatMessageBean lastMessage = (ChatMessageBean) this.messages.get(this.messages.size() - 1);
                // A time separator is added when more than five minutes have passed.
                if (time - lastMessage.sendTime > 300000L && lastMessage.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                    this.messages.add(ChatMessageFactory.createSystemMessage(time, cid));
                }
            } else if (this.messages != null) {
                this.messages.add(ChatMessageFactory.createSystemMessage(time, cid));
            }
        }
    }


    public final void fillUserInfo(ChatUserCache userCache) {
        if (CommonUtil.isListValid(this.messages)) {
            ArrayList arrayList = this.messages;
            synchronized (arrayList) {
                for (ChatMessageBean message : (ArrayList<ChatMessageBean>) this.messages) {
                    String sendUserId = message.getSendUserId();
                    // ConcurrentHashMap.get throws on a null key, so blank sender ids are skipped
                    // before the lookup.
                    ChatUserBean bean = TextUtils.isEmpty(sendUserId) ? null : userCache.users.get(sendUserId);
                    if (bean == null) {
                        continue;
                    }
                    // Only empty fields are filled, so values already set from the meeting data
                    // take precedence.
                    if (CommonUtil.isStrNull(message.picUrl)) {
                        message.picUrl = bean.getPic();
                    }
                    if (CommonUtil.isStrNull(message.nickName)) {
                        message.nickName = bean.getNickname();
                    }

                }
            }
        }
    }


    public final void insertTimeSeparators(String cid) {


        synchronized (this.messages) {
            // The leading separator is handled first, so the loop starts at index 1 and never
            // pairs index 0, which by then is a centred bean.
            addLeadingTimeSeparator(cid);
            if (!CommonUtil.isListValid(this.messages) || this.messages.size() <= 1) {
                return;
            }
            int i = 1;
            // The size is read on each pass because insertions grow the list; the last element is
            // never current, since it has no next neighbour.
            while (i < this.messages.size() - 1) {
                try {
                    ChatMessageBean current = (ChatMessageBean) this.messages.get(i);
                    ChatMessageBean next = (ChatMessageBean) this.messages.get(i + 1);
                    // Separate neighbouring messages sent more than five minutes apart.
                    if (next.sendTime - current.sendTime > 300000) {
                        ChatMessageBean.MsgPositionType type = ChatMessageBean.MsgPositionType.CENTER;
                        if (!(next.messageType == type || current.messageType == type)) {
                            this.messages.add(i + 1, ChatMessageFactory.createSystemMessage(next.sendTime, cid));
                            // This and the increment below step past the new separator. Example:
                            // [S, A at 0, B at 400000] becomes [S, A, S at 400000, B] and i
                            // reaches 3, which ends the loop.
                            i++;
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    LogUtil.e("ChatMessageManager", e.getMessage());
                }
                i++;
            }
        }
    }


    public final boolean addMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            LogUtil.e("ChatMessageManager", "[NTP_IM][MESSAGE] 消息缓存拒绝：消息为空");
            return false;
        }
        LogUtil.d("ChatMessageManager", "getCacheKey | uid =" + chatMessage.getUId() + "    mid = " + chatMessage.getMessageId());
        String cacheKey = null;
        if (!TextUtils.isEmpty(chatMessage.getUId())) {
            // The prefixes keep a uid and a message id with the same text apart; the uid is
            // preferred when both are present.
            cacheKey = "uid:" + chatMessage.getUId();
        } else if (!TextUtils.isEmpty(chatMessage.getMessageId())) {
            cacheKey = "messageId:" + chatMessage.getMessageId();
        }
        if (cacheKey == null) {
            LogUtil.e("ChatMessageManager", "[NTP_IM][MESSAGE] 消息缓存拒绝：cid 和 messageId 均为空");
            return false;
        }
        int size;
        boolean added;
        synchronized (this.messages) {
            // Check and insert share one lock, so two threads adding the same message store it
            // once; a duplicate leaves the list unchanged and returns false.
            if (!this.messagesByKey.containsKey(cacheKey)) {
                ChatMessageBean createMessage = ChatMessageFactory.createMessageBean(chatMessage);

                MeetingData meetingData2 = this.meetingData;
                if (meetingData2 != null) {
                    ChatMessageFactory.fillUserInfo(meetingData2, createMessage);
                }
                this.messages.add(createMessage);
                this.messagesByKey.put(cacheKey, createMessage);
                size = this.messages.size();
                added = true;
            } else {
                added = false;
                size = this.messages.size();
            }
        }
        // Logging happens after the lock is released, using the size captured inside it.
        if (added) {
            LogUtil.i("ChatMessageManager", "[NTP_IM][MESSAGE] 消息加入缓存 key=" + cacheKey + " size=" + size);
        } else {
            LogUtil.i("ChatMessageManager", "[NTP_IM][MESSAGE] 忽略重复消息 key=" + cacheKey + " size=" + size);
        }
        return added;
    }

    /**
     * Puts a separator carrying the first bean's send time at index 0 unless that bean is already
     * centred; the local named lastMessage holds the element at index 0.
     */
    public final void addLeadingTimeSeparator(String id) {
        synchronized (this.messages) {
            if (CommonUtil.isListValid(this.messages)) {
                ChatMessageBean lastMessage = (ChatMessageBean) this.messages.get(0);
                if (lastMessage.messageType != ChatMessageBean.MsgPositionType.CENTER) {
                    this.messages.add(0, ChatMessageFactory.createSystemMessage(lastMessage.sendTime, id));
                }
            }
        }
    }
}
