/*
 * Describes a content layout as received in JSON: an id and a name plus a list of ContentLayout
 * entries. Each entry has a scene, a type, a display Setting and a list of LayoutItem slots. A
 * LayoutItem's type string decides what the slot shows, tested by its four is-methods, and it may
 * carry a picture-in-picture position built from an Align pair. Setting nests an optional
 * PollingSet. The whole tree is Serializable and is also the payload of
 * NotificationContentLayoutBean.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContentLayoutBean  implements Serializable {

    /**
     * Null when the key is absent. Each entry pairs a scene and a type with its own setting and
     * items.
     */
    @SerializedName("content_layouts") public List<ContentLayout> contentLayouts;
    @SerializedName("layout_id") public String layoutId;
    public String name;

    // 本地使用。用来判断layout数据是不是调试数据。true是调试数据。
    public boolean isDebugLocal;

    public static class ContentLayout implements Serializable {

        /**
         * Named values for a ContentLayout string field. Nothing in this class compares against
         * them, so any matching happens in callers.
         */
        public static final String UNSHARED_CONTENT = "unshared_content";
        public static final String SHARED_CONTENT = "shared_content";

        public String scene;
        public String type;
        public Setting setting;
        public List<LayoutItem> items;

        @Override
        @NonNull
        public String toString() {
            return "ContentLayout{" + "scene='" + scene + '\'' + ", type='" + type + '\'' +
                    ", setting=" + setting + ", items=" + items + '}';
        }
    }

    public static class Setting implements Serializable {

        /**
         * poll is null when the setting has no poll object, so read poll.autoOn only after a null
         * check.
         */
        public PollingSet poll;
        @SerializedName("show_video_member_only")
        public boolean showVideoMemberOnly;

        @Override
        @NonNull
        public String toString() {
            return "Setting{" + "poll=" + poll + ", showVideoMemberOnly=" + showVideoMemberOnly +
                    '}';
        }
    }

    public static class PollingSet implements Serializable {

        @SerializedName("auto_on")
        public boolean autoOn;
        /**
         * A plain long read from the key internal. Nothing here bounds it, so 0 or negative values
         * pass through unchanged.
         */
        public long internal;

        @Override
        @NonNull
        public String toString() {
            return "PollingSet{" + "autoOn=" + autoOn + ", internal=" + internal + '}';
        }
    }

    public static class LayoutItem implements Serializable {
        /**
         * The values the is-methods below test type against. A type that matches none of them
         * makes all four return false.
         */
        public static final String TYPE_PRESENTER = "presenter";
        public static final String TYPE_SHARE = "share_content";
        public static final String TYPE_POLL = "poll";
        public static final String TYPE_MEMBER = "member";
        public String type;
        public String value;
        /**
         * id and pin read as 0 and false when the item omits them.
         */
        public int id;
        public boolean pin;
        /**
         * Null for items that carry no picture-in-picture data.
         */
        public PictureInPicture pip;
        /**
         * Has no SerializedName, so Gson reads it from the camel-case key contentMode, unlike the
         * snake_case keys used elsewhere in this bean.
         */
        public String contentMode;

        /**
         * TextUtils.equals accepts null, so an item with a null type returns false here instead of
         * throwing.
         */
        public boolean isSpeaker() {
            return TextUtils.equals(type, TYPE_PRESENTER);
        }

        public boolean isShare() {
            return TextUtils.equals(type, TYPE_SHARE);
        }

        public boolean isPoll() {
            return TextUtils.equals(type, TYPE_POLL);
        }

        public boolean isMember() {
            return TextUtils.equals(type, TYPE_MEMBER);
        }

        @Override
        @NonNull
        public String toString() {
            // Appends every field but the last to a StringBuilder, then passes that builder with
            // contentMode to StringJoinUtil.join.
            return StringJoinUtil.join(new StringBuilder("LayoutItem{type='").append(type).append("', value='").append(value)
                    .append("").append(id).append(", pin=").append(pin).append("").append(pip)
                    .append(", contentMode='"), contentMode, "");
        }
    }

    public static class PictureInPicture implements Serializable {
        public boolean front;
        public Align align;

        @Override
        @NonNull
        public String toString() {
            return "PictureInPicture{" + "front=" + front + ", align=" + align + '}';
        }
    }

    public static class Align implements Serializable {

        /**
         * Named values for xAlign and yAlign. Both fields are plain strings, so any other value
         * still deserializes without error.
         */
        public static final String X_RIGHT = "right";
        public static final String X_LEFT = "left";

        public static final String Y_TOP = "top";
        public static final String Y_BOTTOM = "bottom";
        public static final String CENTER = "center";

        @SerializedName("x_align")
        public String xAlign;
        @SerializedName("y_align")
        public String yAlign;

        @NonNull
        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Align{xAlign='").append(xAlign).append("', yAlign='"), yAlign, "");
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Prints contentLayouts last, nesting each ContentLayout's own toString text and, through
        // it, each item's text.
        return "ContentLayoutBean{" + "layoutId='" + layoutId + '\'' + ", name='" + name + '\'' +
                ", contentLayouts=" + contentLayouts + '}';
    }
}
