/*
 * Response model for initial screen layouts: a map from a string key to a list of typed layout
 * items.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ResponseInitialScreenLayoutBean extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public InitScreenLayout data;



    public static class InitScreenLayout {
        @SerializedName("screen_layouts")
        public HashMap<String, List<LayoutItem>> screenLayouts;
    }

    public static class LayoutItem {
        @SerializedName("layout_type")
        public String layoutType;
        /**
         * The values are untyped, so Gson turns JSON objects into maps, arrays into lists and
         * every number into a Double, so that 3 arrives as 3.0.
         */
        @SerializedName("layout_items")
        public HashMap<String, Object> layoutItems;
    }
}
