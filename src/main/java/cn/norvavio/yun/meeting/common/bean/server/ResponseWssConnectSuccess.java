/*
 * Describes the server's confirmation that the websocket connection succeeded: the user's ids and,
 * when present, a limited scene with a scene code and a message. The reply's toString nests the
 * data's toString, which in turn nests the limited scene's. The scene builds its text with
 * StringJoinUtil.appendPair, passing the builder, the message and an empty string.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class ResponseWssConnectSuccess extends BaseResponseMessage implements Serializable {

    public DataBean data;

    @Override
    public String toString() {
        return "ResponseWssConnectSuccess{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        public String unique_id;
        public String user_id;
        public long wps_user_id;
        /**
         * Null when the payload has no limited_scene key, and then printed as null.
         */
        public LimitedScene limited_scene;

        @Override
        public String toString() {
            return "DataBean{" +
                    "unique_id='" + unique_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", limited_scene=" + limited_scene +
                    '}';
        }
    }

    public static class LimitedScene implements Serializable {
        public String scene;
        public String msg;


        @Override
        public String toString() {
            return StringJoinUtil.appendPair(new StringBuilder("LimitedScene{scene='").append(scene).append("', msg='"),
                    msg, "");
        }
    }
}
