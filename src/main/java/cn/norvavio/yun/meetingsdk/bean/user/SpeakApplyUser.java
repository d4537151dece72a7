/*
 * Represents a user who asked to speak, shown as a recycler item with a fixed item type. It can be
 * filled from a MeetingUserBase, and equality goes by the combined unique key.
 */
package cn.norvavio.yun.meetingsdk.bean.user;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.server.WSUserBase;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;

public class SpeakApplyUser extends WSUserBase implements IRecyclerItemType {

    /**
     * The defaults, empty text and -1, mark a record with no apply id or time yet; copyFrom leaves
     * both untouched.
     */
    public String applyRecordId = "";
    public int applyTime = -1;

    public SpeakApplyUser () {
    }

    public SpeakApplyUser(MeetingUserBase base) {
        copyFrom(base);
    }

    /**
     * A null base is ignored and leaves the object unchanged; the base's combined unique key is
     * stored as this object's unique id.
     */
    public void copyFrom(MeetingUserBase base) {
        if (base == null) {
            return;
        }
        this.name = base.getName();
        this.wpsUserId = base.getWpsUserId();
        this.setMeetingRoomId(base.getMeetingRoomId());
        this.setUniqueId(base.getCombUserUniqueKey());
        this.pictureUrl = base.getPictureUrl();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        // Two users are equal when their combined unique keys match under TextUtils.equals, which
        // also treats two null keys as equal; any other type falls back to the parent's equals.
        if (obj instanceof MeetingUserBase) {
            MeetingUserBase bean = (MeetingUserBase) obj;
            return TextUtils.equals(bean.getCombUserUniqueKey(), this.getCombUserUniqueKey());
        }
        if (obj instanceof SpeakApplyUser) {
            SpeakApplyUser bean = (SpeakApplyUser) obj;
            return TextUtils.equals(bean.getCombUserUniqueKey(), this.getCombUserUniqueKey());
        }
        return super.equals(obj);
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
