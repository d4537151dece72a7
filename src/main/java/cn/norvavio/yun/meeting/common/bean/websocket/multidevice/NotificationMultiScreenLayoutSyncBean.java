/*
 * Maps a multi-screen layout sync broadcast whose Data reports mask and dialog visibility for one
 * screen index.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 多屏布局状态同步广播
 */
public class NotificationMultiScreenLayoutSyncBean extends NotificationMultiDeviceMsgCommon implements Serializable {

    public Data data;

    public static class Data {
        /**
         * Separate from the sender field inherited from NotificationMultiDeviceMsgCommon; the two
         * are read from different JSON levels.
         */
        public String sender; // 广播发起方
        @SerializedName("need_show_mask")
        public boolean needShowMask;
        @SerializedName("has_showing_dialog")
        public boolean hasShowingDialog;
        @SerializedName("screen_index")
        public int screenIndex;
    }
}
