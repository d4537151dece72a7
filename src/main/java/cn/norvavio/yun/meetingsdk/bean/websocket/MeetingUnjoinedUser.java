/*
 * Represents a meeting user who is not in the meeting, shown as a recycler list item of type 2.
 * Display names prefer contact_name over name, and the short form is cut to five characters.
 * Equality and hashing use only wpsUserId. A MeetingUser object is never equal to one of these,
 * even with the same wpsUserId.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.CommonUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingUnjoinedUser implements Serializable, IRecyclerItemType {

    @SerializedName("wps_user_id")
    public long wpsUserId;

    @SerializedName("name")
    public String name;

    @SerializedName("picture_url")
    public String pictureUrl;

    @SerializedName("state")
    public int state;


    @SerializedName("contact_name")
    public String contactName;

    /**
     * Returns null or empty input unchanged, keeps names of up to 5 chars, and otherwise keeps the
     * first 5 and appends "...", so "abcdefg" becomes "abcde...".
     */
    private String getShowName(String originName) {
        if (TextUtils.isEmpty(originName)) {
            return originName;
        }

        if (originName.length() <= 5) {
            return originName;
        }

        return originName.substring(0, 5) + "...";
    }

    public MeetingUnjoinedUser() {
    }

    /**
     * A null argument does nothing; otherwise all five fields are copied.
     */
    public void copyProperties(MeetingUnjoinedUser entity) {
        if (entity == null) {
            return;
        }

        this.name = entity.name;
        this.pictureUrl = entity.pictureUrl;
        this.wpsUserId = entity.wpsUserId;
        this.state = entity.state;
        this.contactName = entity.contactName;
    }

    /**
     * A non-empty contactName wins; otherwise name is passed through CommonUtil.getNotNull.
     */
    public String getName() {
        if (TextUtils.isEmpty(contactName)){
            return CommonUtil.getNotNull(name);
        }else {
            return contactName;
        }
    }

    /**
     * Same preference as getName, but the result is shortened by getShowName. If contactName is
     * empty and name is null, this returns null.
     */
    public String getShortName() {
        if (TextUtils.isEmpty(contactName)){
            return getShowName(name);
        }else {
            return getShowName(contactName);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Instances of MeetingUser are rejected before the id compare, so a MeetingUser never
        // equals this object even when the wpsUserIds match.
        if (obj instanceof MeetingUnjoinedUser && !(obj instanceof MeetingUser)) {
            if (obj == this) {
                return true;
            }
            return ((MeetingUnjoinedUser) obj).wpsUserId == this.wpsUserId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of the id, so a wpsUserId of 0x100000001 hashes to 0. This
        // agrees with equals, which also uses only wpsUserId.
        return (int) (wpsUserId ^ (wpsUserId >>> 32));
    }

    public MeetingUnjoinedUser(long wpsUserId) {
        this.wpsUserId = wpsUserId;
    }

    @Override
    public int getItemType() {
        // A fixed item type for every instance, so the list treats all unjoined users with one
        // view type.
        return 2;
    }
}
