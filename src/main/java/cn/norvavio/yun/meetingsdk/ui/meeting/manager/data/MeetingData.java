package cn.norvavio.yun.meetingsdk.ui.meeting.manager.data;

import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

/**
 * description: 会议数据管理类：Model层
 */
public class MeetingData
        extends MeetingDataBase
        implements IMeetingData {
    private final String TAG = "MeetingDataManager";
    {
        init();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
