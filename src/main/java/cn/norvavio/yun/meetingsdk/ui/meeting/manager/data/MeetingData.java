package cn.norvavio.yun.meetingsdk.ui.meeting.manager.data;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

/**
 * description: 会议数据管理类：Model层
 */
public class MeetingData
        extends MeetingDataBase
        implements IMeetingData {
    private final String TAG = "MeetingDataManager";
    /** When the meeting was joined (ms), 0 until then; the feedback page reports the stay from it. */
    public long joinMeetingTime;
    {
        init();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /** The linked TV's device in the meeting: the local user's device with the TV's user id, or null. */
    public MeetingUserBean getTvUserInfo() {
        CombUser localUser = getLocalCombUser();
        String tvUserId = TVConfig.getInstance().getTvLocalUserId();
        return localUser == null || tvUserId == null ? null : localUser.getLinkDevice(tvUserId);
    }

    public boolean isTvUserInMeeting() {
        return getTvUserInfo() != null;
    }

}
