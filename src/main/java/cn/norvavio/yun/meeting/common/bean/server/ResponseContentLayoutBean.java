/*
 * Response model that parses data into ContentLayoutBean.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseContentLayoutBean  extends BaseResponseMessage implements Serializable {
  @SerializedName("data")
  public ContentLayoutBean data;

  /**
   * Prints ResponseContentLayoutBean{data=...}, using data's own toString, or null when data is
   * null.
   */
  @Override
  public String toString() {
    return "ResponseContentLayoutBean{"
        + "data=" + data
        + '}';
  }
}
