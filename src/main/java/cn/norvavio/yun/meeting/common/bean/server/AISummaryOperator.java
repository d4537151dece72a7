/*
 * Holds one operator's avatar, numeric user id and name, which Gson fills from the keys avatar,
 * wps_user_id and user_name. toString builds a prefix and passes it, with the name, to
 * StringJoinUtil.join.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import com.google.gson.annotations.SerializedName;

public class AISummaryOperator {
    @SerializedName("avatar")
    public String userAvatar;
    @SerializedName("wps_user_id")
    public long wpsUserId;
    @SerializedName("user_name")
    public String userName;

    @Override
    public String toString() {
        return StringJoinUtil.join(new StringBuilder("AISummaryOperator{userAvatar='").append(userAvatar).append("")
                .append(wpsUserId).append(", userName='"), userName, "");
    }
}
