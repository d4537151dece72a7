package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;

/** Clicks on a member row; each callback gets the row's user and the clicked view. */
public interface ViewHolderClickInterface {
    void setMoreClickListener(ClickCallback<MeetingUserBase> listener);

    void setNickNameClickListener(ClickCallback<MeetingUserBase> listener);

    /** Rows without a camera icon (unjoined users) ignore it. */
    default void setCameraClickListener(ClickCallback<MeetingUserBase> listener) {
    }

    /** Rows without a microphone icon (unjoined users) ignore it. */
    default void setAudioClickListener(ClickCallback<MeetingUserBase> listener) {
    }
}
