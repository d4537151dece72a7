/*
 * Parses a TV device app upgrade message: a command string, plus data holding release notes,
 * version, download link and size. It extends the plain base message rather than the response
 * type. The outer toString prints the command and nests the data's toString, so the whole message
 * logs on one line.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVDeviceAppUpgradeBean extends BaseMessage implements Serializable {

    @SerializedName("command")
    public String command;
    @SerializedName("data")
    public DataBean data;

    @Override
    public String toString() {
        return "TVDeviceAppUpgradeBean{" +
                "command='" + command + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        @SerializedName("release_notes")
        public String releaseNote;
        @SerializedName("version")
        public String version;
        @SerializedName("download_url")
        public String downloadUrl;
        /**
         * Held as an int, so the largest size it can represent is 2147483647.
         */
        @SerializedName("download_size")
        public int downloadSize;

        @Override
        public String toString() {
            return "DataBean{" +
                    "releaseNote='" + releaseNote + '\'' +
                    ", version='" + version + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", downloadSize=" + downloadSize +
                    '}';
        }
    }
}
