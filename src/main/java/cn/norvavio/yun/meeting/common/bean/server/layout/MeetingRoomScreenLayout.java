/*
 * Gson model of meeting-room screen layouts, held both per room and per device. A room item's
 * screen_layouts is a two-level map: its outer key is a screen count such as "2", its inner key is
 * "shared" or "no_shared", and each entry is a list of layout strings. ScreenLayoutMapTypeAdapter
 * builds that map from either plain strings or objects carrying layout_type. Device items hold
 * only one shared and one non-shared layout string per entry. mock() builds a local fallback with
 * a single user_setting item covering one to three screens and flags it through isMock.
 */
package cn.norvavio.yun.meeting.common.bean.server.layout;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MeetingRoomScreenLayout implements Serializable {

    @SerializedName("screen_layouts")
    public List<RoomScreenLayoutItem> screenLayouts;

    @SerializedName("device_screen_layouts")
    public List<DeviceScreenLayoutItem> deviceScreenLayouts;

    /**
     * Set to true only by mock(), letting consumers tell the built-in default apart from server
     * data; it has no SerializedName and so maps to a JSON key of the same name.
     */
    public boolean isMock = false;

    public static class RoomScreenLayoutItem {
        @SerializedName("source")
        public String source;
        @SerializedName("data")
        public RoomScreenLayoutItemData data;
        @SerializedName("level")
        public int level;
    }

    public static class RoomScreenLayoutItemData {
        /**
         * Gson hands parsing of this map to the adapter, so array entries may arrive either as
         * strings or as objects with layout_type. Non-object values and non-array lists are
         * dropped rather than failing.
         */
        @JsonAdapter(ScreenLayoutMapTypeAdapter.class)
        @SerializedName("screen_layouts")
        public HashMap<String, HashMap<String, List<String>>> screenLayouts;
        @SerializedName("shared_layout")
        public String sharedLayout;
        @SerializedName("no_shared_layout")
        public String noSharedLayout;
    }

    public static class DeviceScreenLayoutItem {
        @SerializedName("device_uuid")
        public String deviceId;
        @SerializedName("screen_count")
        public int screenCount;
        @SerializedName("screen_layouts")
        public List<DeviceScreenLayoutData> screenLayouts;

        @Override
        public String toString() {
            return "DeviceScreenLayoutItem{" +
                    "deviceId='" + deviceId + '\'' +
                    ", screenCount=" + screenCount +
                    ", screenLayouts=" + screenLayouts +
                    '}';
        }
    }

    public static class DeviceScreenLayoutData {
        @SerializedName("source")
        public String source;
        @SerializedName("data")
        public DeviceScreenLayoutItemData data;
        @SerializedName("level")
        public int level;

        @Override
        public String toString() {
            return "DeviceScreenLayoutData{" +
                    "data=" + data +
                    ", source='" + source + '\'' +
                    ", level=" + level +
                    '}';
        }
    }

    public static class DeviceScreenLayoutItemData {
        @SerializedName("no_shared_layout")
        public String noSharedLayout;
        @SerializedName("shared_layout")
        public String sharedLayout;

        @Override
        public String toString() {
            return StringJoinUtil.appendPair(
                    new StringBuilder("DeviceScreenLayoutItemData{noSharedLayout=").append(noSharedLayout)
                            .append(", sharedLayout='"), sharedLayout, ""
            );
        }
    }

    /**
     * Builds one RoomScreenLayoutItem with level 3 and source user_setting, whose map holds
     * entries for 1, 2 and 3 screens. Each list has as many elements as its key's screen count,
     * e.g. key "2" → ["tile", "full:content"] when shared. deviceScreenLayouts stays null.
     */
    public static MeetingRoomScreenLayout mock() {
        MeetingRoomScreenLayout layout = new MeetingRoomScreenLayout();
        layout.isMock = true;
        layout.screenLayouts = new ArrayList<>();
        RoomScreenLayoutItem item = new RoomScreenLayoutItem();
        item.level = 3;
        item.source = "user_setting";
        item.data = new RoomScreenLayoutItemData();
        item.data.screenLayouts = new HashMap<>();
        item.data.screenLayouts.put("1", mockOneScreenData());
        item.data.screenLayouts.put("2", mockTwoScreenData());
        item.data.screenLayouts.put("3", mockThreeScreenData());
        layout.screenLayouts.add(item);
        return layout;
    }

    /**
     * 1屏布局
     */
    private static HashMap<String, List<String>> mockOneScreenData() {
        HashMap<String, List<String>> data = new HashMap<>();
        // Collections.singletonList and, below, Arrays.asList return fixed-size lists, so callers
        // must not add to or remove from the mock lists.
        List<String> list = Collections.singletonList("full:content");
        data.put("shared", list);
        list = Collections.singletonList("tile");
        data.put("no_shared", list);
        return data;
    }

    /**
     * 2屏布局
     */
    private static HashMap<String, List<String>> mockTwoScreenData() {
        HashMap<String, List<String>> data = new HashMap<>();
        // Two screens: the first tiles participants and the second goes full screen on the content
        // when shared, or on the video when not.
        List<String> list = Arrays.asList("tile", "full:content");
        data.put("shared", list);
        list = Arrays.asList("tile", "full:video");
        data.put("no_shared", list);
        return data;
    }

    /**
     * 3屏布局
     */
    private static HashMap<String, List<String>> mockThreeScreenData() {
        HashMap<String, List<String>> data = new HashMap<>();
        // Three screens extend the two-screen case by repeating the full-screen layout on the
        // extra screen.
        List<String> list = Arrays.asList("tile", "full:content", "full:content");
        data.put("shared", list);
        list = Arrays.asList("tile", "full:video", "full:video");
        data.put("no_shared", list);
        return data;
    }
}
