/*
 * Carries the meeting room's screen-protection settings and a free-form attribute map, both filled
 * by Gson from JSON. ScreenProtection holds the switch, the display options and a list of Material
 * entries. Its helpers filter that list first by each material's enable flag and then by file
 * type, so callers get the videos to play without scanning the raw list.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeetingRoomConfig {
    @Override
    public String toString() {
        return "MeetingRoomConfig{" +
            "screenProtection=" + screenProtection +
            '}';
    }

    @SerializedName("screen_protection")
    public ScreenProtection screenProtection;
    /**
     * The values are untyped, so Gson decodes nested objects as maps and numbers as Double unless
     * its number policy is changed; callers must cast to match.
     */
    @SerializedName("attrs")
    public Map<String, Object> attrs;

    public static class ScreenProtection {
        @Override
        public String toString() {
            return "ScreenProtection{" +
                "showMoment=" + showMoment +
                ", materials=" + materials +
                ", pcodeAlwaysShow=" + pcodeAlwaysShow +
                ", enable=" + enable +
                '}';
        }

        /**
         * Any nonzero "switch" value counts as on through enable(); the default 0, also kept when
         * the key is absent, counts as off.
         */
        @SerializedName("switch")
        public int enable = 0;

        public boolean enable() {
            return enable != 0;
        }

        @SerializedName("show_moment")
        public String showMoment;
        /**
         * There is no annotation, so under default naming Gson matches the JSON key "materials".
         */
        public List<Material> materials;
        @SerializedName("pcode_always_show")
        public int pcodeAlwaysShow;

        /**
         * Returns a fresh list, empty when materials is null or empty, that keeps the enabled
         * entries in their original order; for [enabled image, disabled video, enabled video] it
         * returns the two enabled entries.
         */
        public List<Material> getEnableMaterials() {
            List<Material> enableMaterials = new ArrayList<>();
            if (materials == null || materials.size() == 0) {
                return enableMaterials;
            }

            for (Material item : materials) {
                if (item.enable) {
                    enableMaterials.add(item);
                }
            }

            return enableMaterials;
        }

        /**
         * Narrows getEnableMaterials to entries whose fileType equals TYPE_VIDEO (1); for the
         * example list above, only the enabled video remains. The result is never null.
         */
        public List<Material> getEnableVideos() {
            List<Material> enableMaterials = getEnableMaterials();
            if (enableMaterials == null || enableMaterials.size() == 0) {
                return enableMaterials;
            }

            List<Material> videos = new ArrayList<>();
            for (Material item : enableMaterials) {
                if (item.fileType == Material.TYPE_VIDEO) {
                    videos.add(item);
                }
            }

            return videos;
        }
    }

    public static class Material {
        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_VIDEO = 1;

        public int id;
        public String title;
        @SerializedName("show_time")
        public long showTime;
        @SerializedName("order_no")
        public int orderNo;
        @SerializedName("file_type")
        public int fileType;
        public boolean enable;
        public String link;
        @SerializedName("cloud_file_key")
        public String cloudFileKey;
        public String etag;

        /**
         * Any fileType other than 1 reports TYPE_IMAGE, so an unexpected value such as 2 is
         * treated as an image.
         */
        public int getType() {
            if (isVideo()) {
                return TYPE_VIDEO;
            }
            return TYPE_IMAGE;
        }

        public boolean isVideo() {
            return fileType == TYPE_VIDEO;
        }

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Material{id=").append(id)
                .append(", title='").append(title)
                .append("', showTime=").append(showTime)
                .append(", orderNo=").append(orderNo)
                .append(", fileType=").append(fileType)
                .append(", enable=").append(enable)
                .append(", link='").append(link)
                .append("', cloudFileKey='").append(cloudFileKey)
                .append("', etag='"), etag, "");
        }
    }
}
