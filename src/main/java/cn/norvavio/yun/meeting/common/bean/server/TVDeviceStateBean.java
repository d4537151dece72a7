/*
 * Describes one TV device's microphone, speaker or camera, as listed in the device info, by an int
 * type and a name; the constructor stores the given name and type.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.MeetingCommonResources;
import cn.norvavio.yun.meetingbase.util.AppUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVDeviceStateBean implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;

    public TVDeviceStateBean(String name, int type) {
        AppUtil.getString(MeetingCommonResources.string.meetingcommon_system_default);
        this.name = name;
        this.type = type;
    }
}
