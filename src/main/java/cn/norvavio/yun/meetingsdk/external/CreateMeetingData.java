/*
 * Holds the three string results of creating a meeting; it is Serializable so it can go through
 * Java serialization, and toString quotes each field, showing a missing one as 'null'.
 */
package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 名称：CreateMeetingData<br>
 * 描述：创建会议的回调数据<br>
 */
@Keep
public class CreateMeetingData implements Serializable {

    /**
     * 会议链接
     */
    public String url;

    /**
     * 文件ID
     */
    public String fileId;

    /**
     * 设备ID
     */
    public String deviceId;

    @Override
    public String toString() {
        return "CreateMeetingData{" +
                "url='" + url + '\'' +
                ", fileId='" + fileId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
