package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

/** A "send-message" (or other unlisted) TV common message with its payload. */
public class TVResponseCommonMsgBean<T> extends BaseResponseMessage implements Serializable {
    public T data;
}
