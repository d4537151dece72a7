/*
 * Wraps a notification whose payload nests a dialog with an int open flag, reached as
 * data.dialog.open. No field carries @SerializedName, so Gson matches the keys "data", "dialog"
 * and "open" by field name.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

public class NProjectionScreenDialogBean extends BaseNotificationMessage {
    @Override
    public String toString() {
        return "NProjectionScreenDialogBean{" +
            "data=" + data +
            '}';
    }

    public static class Data {
        public DialogBean dialog;

        @Override
        public String toString() {
            return "Data{" +
                "dialog=" + dialog +
                '}';
        }
    }

    public static class DialogBean {
        @Override
        public String toString() {
            return "DialogBean{" +
                "open=" + open +
                '}';
        }

        /**
         * Stays 0 when the "open" key is absent.
         */
        public int open;
    }

    public Data data;
}
