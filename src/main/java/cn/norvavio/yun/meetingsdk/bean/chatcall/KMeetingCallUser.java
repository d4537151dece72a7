/*
 * Serializable description of the other party in a call: numeric user id, string user id, avatar,
 * display name, company and dial extension. @Keep marks the class so that code shrinking keeps it
 * and its members. This matters when it is built or read by reflection.
 */
package cn.norvavio.yun.meetingsdk.bean.chatcall;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class KMeetingCallUser implements Serializable {

    public long wpsUserId;

    public String userId;  // 对方坐席ID

    public String avatar; // 对方坐席头像

    public String name; // 对方坐席名称昵称

    public String company;//  对方坐席公司

    public String extension;//对方坐席拨号分机号

    /**
     * Leaves wpsUserId at 0 and every string null, so callers set the fields directly afterwards.
     */
    public KMeetingCallUser() {

    }

    /**
     * Copies all six values in declared order, with no checks on null or empty strings.
     */
    public KMeetingCallUser(long wpsUserId, String userId, String avatar, String name, String company, String extension) {
        this.wpsUserId = wpsUserId;
        this.userId = userId;
        this.avatar = avatar;
        this.name = name;
        this.company = company;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "KMeetingCallUser{" +
                "wpsUserId=" + wpsUserId +
                ", userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
