package cn.norvavio.yun.meetingsdk.ui.meeting.manager.data;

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

    /** A shared WPP slide show is shown in landscape; other files keep the current orientation. */
    public boolean judgeCurrentShareFileNeedScreenLand() {
        return judgeCurrentShareFileIsWPP();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
