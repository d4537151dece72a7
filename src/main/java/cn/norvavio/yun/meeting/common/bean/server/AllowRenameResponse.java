/*
 * A response message whose data object carries allow_rename as a boxed Integer, so a missing key
 * stays null instead of reading as 0.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class AllowRenameResponse extends BaseResponseMessage implements Serializable {

    public DataBean data;

    public static class DataBean {
        public Integer allow_rename;
    }

}
