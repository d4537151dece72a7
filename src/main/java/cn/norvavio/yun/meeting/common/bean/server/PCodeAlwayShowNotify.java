/*
 * Push model with one int, show, under data; an absent key reads as 0.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class PCodeAlwayShowNotify extends BaseNotificationMessage implements Serializable {
    public Data data;

    public static class Data {
        public int show;
    }
}
