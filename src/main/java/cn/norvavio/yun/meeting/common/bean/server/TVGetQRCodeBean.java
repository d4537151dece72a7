/*
 * Parses the server's reply to a QR code request: a code string and an int ttl under the data key.
 * Both levels define toString, so logging the reply shows the code and ttl on one line.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 作用:获取二维码
 */
public class TVGetQRCodeBean extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public DataBean data;

    @Override
    public String toString() {
        return "TVGetQRCodeBean{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        @SerializedName("code")
        public String code;
        @SerializedName("ttl")
        public int ttl;

        @Override
        public String toString() {
            return "DataBean{" +
                    "code='" + code + '\'' +
                    ", ttl=" + ttl +
                    '}';
        }
    }
}
