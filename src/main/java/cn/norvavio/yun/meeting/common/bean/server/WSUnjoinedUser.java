/*
 * Gson-mapped record of an invited participant who has not joined the meeting yet, shown in a
 * recycler list as item type 2. equals treats two records as the same person when their non-empty
 * unique ids match, and otherwise when their wpsUserId values match.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WSUnjoinedUser extends WSUserBase implements Serializable, IRecyclerItemType {

    @SerializedName("user_unique_id")
    public String unJoined_uniqueId;
    @SerializedName("invite_time")
    public long inviteTime;
    @SerializedName("remain_time")
    public long remainTime;
    @SerializedName("meeting_conflict")
    public boolean meetingConflict;
    public String third_user_id;
    public String phone_num;
    public int call_type;

    public WSUnjoinedUser() {
    }

    /**
     * Sets only wpsUserId, so an instance built this way can be matched against full records
     * through the id fallback in equals.
     */
    public WSUnjoinedUser(long wpsId) {
        this.wpsUserId = wpsId;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof WSUnjoinedUser) {
            if (object == this) {
                return true;
            } else {
                WSUnjoinedUser unjoinedUser = (WSUnjoinedUser) object;
                // An empty or null unique id on this side skips this test, so two records without
                // ids never match here and fall through to the wpsUserId check; e.g. ids "a" and
                // "b" with the same wpsUserId 5 still compare equal.
                if (!TextUtils.isEmpty(this.unJoined_uniqueId) && TextUtils.equals(unjoinedUser.unJoined_uniqueId, this.unJoined_uniqueId)) {
                    return true;
                }
                if (unjoinedUser.wpsUserId == this.wpsUserId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemType() {
        // Constant view-type id that a recycler adapter uses to choose the layout for unjoined
        // users.
        return 2;
    }
}
