/*
 * Response model in which the key data is a JSON array, read into a list of ScreenLayoutBean named
 * layouts; a missing data leaves layouts null.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.server.layout.ScreenLayoutBean;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseDeviceScreenLayoutBean extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public List<ScreenLayoutBean> layouts;
    
}
