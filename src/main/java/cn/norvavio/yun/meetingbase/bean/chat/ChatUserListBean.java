package cn.norvavio.yun.meetingbase.bean.chat;

import java.io.Serializable;
import java.util.List;

/** Answer of the chat-members query: result "ok" and the users. */
public class ChatUserListBean implements Serializable {
    public String result;
    public List<ChatUserBean> users;
}
