/*
 * Response model returning user details for a layout. Its data holds a layout_id and a list of
 * users, each with wps user id, meeting room, company fields, name, avatar and unique id. The
 * toString methods nest down to each user.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseGetUserInfoBean  extends BaseResponseMessage implements Serializable {
  @SerializedName("data")
  public Data data;

  /**
   * Prints the data block through Data.toString; string concatenation keeps the result non-null
   * even when data is null.
   */
  @Override
  @NonNull
  public String toString() {
    return "ResponseContentLayoutUserInfoBean{" + "data=" + data + '}';
  }

  public static class Data implements Serializable {
    @SerializedName("layout_id")
    public String layoutId;
    /**
     * Has no annotation, so Gson reads it from the key users by field name; it stays null when
     * absent.
     */
    public List<UserInfo> users;

    @Override
    @NonNull
    public String toString() {
      return "Data{" +
          "layoutId='" + layoutId + '\'' +
          ", users=" + users +
          '}';
    }
  }

  public static class UserInfo implements Serializable {
    @SerializedName("wps_user_id")
    public String wpsUserId;
    @SerializedName("meeting_room_id")
    public String meetingRoomId;
    @SerializedName("company_id")
    public String companyId;

    @SerializedName("bridge_corp_id")
    public String bridgeCorpId;

    public String name;
    public String avatar;
    @SerializedName("unique_id")
    public String uniqueId;

    /**
     * Appends each field as name='value', then passes the builder, uniqueId and an empty string to
     * StringJoinUtil.join for the final text. For wpsUserId 7 the text starts
     * UserInfo{wpsUserId='7', meetingRoomId='.
     */
    @Override
    public String toString() {
      return StringJoinUtil.join(new StringBuilder("UserInfo{wpsUserId='").append(wpsUserId)
          .append("', meetingRoomId='").append(meetingRoomId)
          .append("', companyId='").append(companyId)
          .append("', bridgeCorpId='").append(bridgeCorpId)
          .append("', name='").append(name)
          .append("', avatar='").append(avatar)
          .append("', uniqueId='"), uniqueId, "");
    }
  }
}
