/*
 * Chat user details keyed by user id string, filled by UserInfoCallback and read by
 * ChatMessageManager.fillUserInfo without extra locking.
 */
package meeting.chat;

import cn.norvavio.yun.meetingbase.bean.chat.ChatUserBean;

import java.util.concurrent.ConcurrentHashMap;

public final class ChatUserCache {

    public final ConcurrentHashMap<String, ChatUserBean> users = new ConcurrentHashMap<>();

}
