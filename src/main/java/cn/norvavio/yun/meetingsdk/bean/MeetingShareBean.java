/*
 * Represents a sharing entry in a recycler list, holding the sharing user and a share type.
 * getItemType always returns 1. getShareUserName reads the current speaker from DataEngine rather
 * than from the stored meetingUser.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;

import java.io.Serializable;

public class MeetingShareBean implements IRecyclerItemType, Serializable {
    public MeetingUserBean meetingUser;
    //共享类型（共享文档，共享屏幕）
    public int meetingShareType;

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Returns "你" when the speaker's user id is the local user's, the speaker's name otherwise,
     * and an empty string when there is no speaker; meetingUser is not consulted.
     */
    public String getShareUserName() {
        MeetingUserBase speakUser = DataEngine.INSTANCE.getDataHelper().getSpeakerUser();
        if (speakUser != null) {
            if (DataEngine.INSTANCE.getDataHelper().isLocalWpsUserId(speakUser.getWpsUserId())) {
                return "你";
            } else {
                return speakUser.getName();
            }
        }
        return "";
    }

    public MeetingShareBean(MeetingUserBean meetingUser, int meetingShareType) {
        this.meetingUser = meetingUser;
        this.meetingShareType = meetingShareType;
    }

    /**
     * Leaves meetingUser null and sets only the share type.
     */
    public MeetingShareBean(int meetingShareType) {
        this.meetingShareType = meetingShareType;
    }


}
