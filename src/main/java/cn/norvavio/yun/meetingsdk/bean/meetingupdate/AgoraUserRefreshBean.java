package cn.norvavio.yun.meetingsdk.bean.meetingupdate;

import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

/**
 * An RTC change of one user for the user views: agoraId, the update bits (1 camera, 2 audio,
 * 8 network, 0x20000 volume) and where the refresh comes from.
 */
public class AgoraUserRefreshBean {
    public int agoraId;
    public int updateType;
    public MeetingDataBase.RefreshBodyViewFrom from;

    public AgoraUserRefreshBean(int agoraId, int updateType, MeetingDataBase.RefreshBodyViewFrom from) {
        this.agoraId = agoraId;
        this.updateType = updateType;
        this.from = from;
    }

    @Override
    public String toString() {
        return "AgoraUserRefreshBean{agoraId=" + agoraId + ", updateType=" + updateType + ", from=" + from + '}';
    }
}
