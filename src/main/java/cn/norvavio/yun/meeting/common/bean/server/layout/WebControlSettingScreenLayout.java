package cn.norvavio.yun.meeting.common.bean.server.layout;

import cn.norvavio.yun.meeting.common.bean.server.ResponseInitialScreenLayoutBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The "data" of a ScreenLayoutBean read as the layouts this source sets. */
public class WebControlSettingScreenLayout implements Serializable {
    @SerializedName("screen_layouts")
    public List<ResponseInitialScreenLayoutBean.LayoutItem> layouts;
}
