/*
 * Lists pending speak requests. total is a count sent on its own, and list holds one ListBean per
 * request with the requester's name, ids, room, record id and request time. Fields without
 * SerializedName are matched to JSON keys spelled exactly like the field, so user_id,
 * meeting_room_id and the rest must keep their snake_case names. The class is also the data
 * payload of NotificationApplySpeakListStatus.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApplySpeakListStatus implements Serializable {

    /**
     * total : 123
     * list : [{"user_id":"12344567890","wps_user_id":12344567890,"meeting_room_id":12344567890,"apply_record_id":"761272224124452864","apply_time":1719999009}]
     */

    public int total;
    /**
     * list is null when the key is absent. total is not computed from it, so the two values can
     * differ.
     */
    public List<ListBean> list;

    @Override
    public String toString() {
        return "ApplySpeakListStatus{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }

    public static class ListBean implements Serializable {

        /**
         * user_id : 12344567890
         * wps_user_id : 12344567890
         * meeting_room_id : 12344567890
         * apply_record_id : 761272224124452864
         * apply_time : 1719999009
         * unique_id : xxx
         */

        public String name;
        public String user_id;
        /**
         * The sample shows the same number as user_id, but here it is held as a long while user_id
         * stays a String.
         */
        public long wps_user_id;
        public long meeting_room_id;
        public String apply_record_id;
        /**
         * An int holds ten-digit values like the sample 1719999009, but a thirteen-digit value
         * such as a millisecond timestamp would not fit.
         */
        public int apply_time;
        /**
         * The only ListBean field whose name differs from its JSON key, unique_id.
         */
        @SerializedName("unique_id")
        public String uniqueId;

        @Override
        public String toString() {
            // Appends every field but the last to a StringBuilder, then hands that builder and
            // uniqueId to StringJoinUtil.join.
            return StringJoinUtil.join(new StringBuilder("ListBean{name='").append(name).append("', user_id='").append(user_id)
                    .append("").append(wps_user_id).append(", meeting_room_id=").append(meeting_room_id)
                    .append(", apply_record_id='").append(apply_record_id).append("', apply_time=").append(apply_time)
                    .append(", uniqueId='"), uniqueId, "");
        }
    }
}
