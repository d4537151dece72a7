/*
 * Represents one meeting chat message with ids, content, sender display data and a position type
 * of centre, left or right. The position enum fetches its localized labels once, when the enum
 * class is first used. getSendUserId strips any colon suffix from the sender id.
 */
package cn.norvavio.yun.meetingbase.bean.chat;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.util.AppUtil;

import java.io.Serializable;

/**
 * 会议消息bean
 *
 */
public class ChatMessageBean implements Serializable {

    /**
     * 默认聊天
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * 系统通知聊天
     */
    public static final int NOTIFY_TYPE = 1;

    /**
     * 消息id
     */
    public String id;
    /**
     * 聊天内容
     */
    public String content = "";
    /**
     * 位置类型
     */
    public MsgPositionType messageType;
    /**
     * 发送方id
     */
    public String sendID;

    /**
     * 接受方id
     */
    public String receiveID;

    /**
     * 聊天室id
     */
    public String chatID;

    /**
     * 头像
     */
    public String picUrl;
    public String nickName;
    public long sendTime;
    public String sendTimeStr;

    public int usageType;

    /**
     * The position type is the only value set at construction. content starts empty and the other
     * fields start null or 0.
     */
    public ChatMessageBean(MsgPositionType messageType) {
        this.messageType = messageType;
    }

    /**
     * 消息位置类型
     */
    public enum MsgPositionType {

        /**
         * Each label is read through AppUtil.getString when the constant is created, so it stays
         * fixed from then on and changes only through setName.
         */
        CENTER(1, AppUtil.getString(MeetingBaseResources.string.meetingbase_system_messages)),
        LEFT(2, AppUtil.getString(MeetingBaseResources.string.meetingbase_remote_messages)),
        RIGHT(3, AppUtil.getString(MeetingBaseResources.string.meetingbase_my_messages));

        private int code;
        private String name;

        MsgPositionType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // 发送方id可能带有":"后缀，只取前面的用户id
    public String getSendUserId() {
        // For a sendID of "u1:dev" this returns "u1". A value without a colon, or null, comes back
        // unchanged, and ":x" gives an empty string.
        if (sendID != null && sendID.contains(":")) {
            return sendID.split(":")[0];
        }
        return sendID;
    }
}
