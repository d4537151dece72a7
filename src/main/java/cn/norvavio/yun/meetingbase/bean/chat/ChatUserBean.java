package cn.norvavio.yun.meetingbase.bean.chat;

import java.io.Serializable;

/** A chat member's profile: account id, nickname and avatar URL. */
public class ChatUserBean implements Serializable {
    private long userid;
    private String nickname;
    private String pic;

    public long getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }
}
