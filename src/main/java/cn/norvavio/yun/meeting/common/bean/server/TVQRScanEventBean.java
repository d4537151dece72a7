/*
 * Parses a TV QR scan event: a command, and data holding the scanning user's name and avatar.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVQRScanEventBean extends BaseMessage implements Serializable {

    @SerializedName("command")
    public String command;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Has no SerializedName, so Gson reads it from an isScanEvent key and leaves it false when
         * that key is absent.
         */
        public boolean isScanEvent;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("user_avatar")
        public String userAvatar;
    }
}
