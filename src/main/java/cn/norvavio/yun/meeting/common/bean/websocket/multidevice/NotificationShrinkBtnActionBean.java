/*
 * Maps a menu collapse or expand broadcast whose Data carries an integer action and its own sender
 * id.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import java.io.Serializable;

/**
 * 菜单折叠展开 行为广播
 */
public class NotificationShrinkBtnActionBean extends NotificationMultiDeviceMsgCommon implements Serializable {

    public Data data;

    public static class Data {
        public int action;
        public String sender;
    }
}
