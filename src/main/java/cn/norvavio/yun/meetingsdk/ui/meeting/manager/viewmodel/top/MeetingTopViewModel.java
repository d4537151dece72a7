/*
 * Binds the meeting's top bar to DataEngine streams. addDataObserve subscribes to recording,
 * meeting info, user list, user updates, shared files, summary, AI minutes and security data, and
 * turns each emission into a call on ITopViewUpdateInterface. Two public flags make the
 * chronometer start and the first meeting-info refresh happen only on the first qualifying
 * emission while the flag is still true. Meeting-level values such as the access code and summary
 * visibility are read through getMeetingData() from the engine given to the base class. The
 * meeting lifecycle overrides are empty.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.top;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingChildBaseViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.ITopViewUpdateInterface;

public class MeetingTopViewModel extends MeetingChildBaseViewModel implements IMeetingTopViewModel {

    private static final String TAG = "MainGridViewModel";
    private final ITopViewUpdateInterface meetingTopView;
    /**
     * Cleared after the first user-list emission, so notifyMeetingInfoUpdate(true) is sent once;
     * later membership changes pass false.
     */
    public boolean isFirstUpdateMeetingInfo = true;
    /**
     * Cleared after the first meeting-info emission that carries data, so later updates do not
     * restart the chronometer.
     */
    public boolean isFirstStartChronometer = true;

    public SessionManager getSessionManager() {
        return getMeetingData().getSessionManager();
    }

    public MeetingTopViewModel(ITopViewUpdateInterface meetingTopView, IMeetingEngine engine) {
        super(engine);
        this.meetingTopView = meetingTopView;
    }

    public void addDataObserve(LifecycleOwner lifecycleOwner) {
        // With no view or no owner, nothing is subscribed.
        if (meetingTopView == null || lifecycleOwner == null) {
            return;
        }

        /**录屏事件**/
        DataEngine.INSTANCE.getDataHelper().observeYunRecordInfo(lifecycleOwner, yunRecordInfoBus -> {
            if (yunRecordInfoBus == null || yunRecordInfoBus.getEvent() == null) {
                return;
            }

            String event = yunRecordInfoBus.getEvent();

            // Only these two recording events change the label; any other event is ignored.
            if ("start.record".equals(event)) {
                meetingTopView.updateYunRecordTextView(true);
            } else if ("stop.record".equals(event)) {
                meetingTopView.updateYunRecordTextView(false);
            }
        });

        /** 会议信息的变化**/
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(lifecycleOwner, meetingInfoBus -> {
            if (meetingTopView == null || meetingInfoBus.getData() == null) {
                return;
            }

            long startTime = meetingInfoBus.getData().getStartTime();
            // Start time is handled in seconds. A missing or non-positive value falls back to the
            // current time in seconds, and the value is multiplied by 1000 for the chronometer,
            // e.g. 1,500 s becomes 1,500,000 ms.
            if (startTime <= 0) {
                startTime = System.currentTimeMillis() / 1000;
            }
            // The access code is refreshed on every meeting-info emission with data, unlike the
            // chronometer.
            meetingTopView.updateAccessCode(getMeetingData().accessCode);

            // 开始时间
            if (isFirstStartChronometer) {
                meetingTopView.startChronometer(startTime * 1000, true);
            }
            // The flag is set after the check, so only the first emission with data starts the
            // chronometer; emissions with null data return earlier and leave the flag untouched.
            isFirstStartChronometer = false;
        });

        DataEngine.INSTANCE.getDataHelper().observeCombUserList(lifecycleOwner, userListBusEvent -> {
            if (isFirstUpdateMeetingInfo) {
                meetingTopView.notifyMeetingInfoUpdate(true);
            }
            isFirstUpdateMeetingInfo = false;
        });

        DataEngine.INSTANCE.getDataHelper().observeUserUpdate(lifecycleOwner, userUpdateBus -> {
            if (userUpdateBus == null || userUpdateBus.getData() == null) {
                return;
            }

            //进行筛选
            if (userUpdateBus.getData().getUserType() != 0) {
                return;
            }

            String event = userUpdateBus.getEvent();
            // Additions and removals always refresh. An update refreshes only when its item update
            // type has the bit with value 4 set, e.g. type 5 qualifies and type 3 does not.
            if (TextUtils.equals(event, "add.user")
                    || TextUtils.equals(event, "delete.user")) {
                meetingTopView.notifyMeetingInfoUpdate(false);
            } else if (TextUtils.equals(event, "update.user")
                    && (userUpdateBus.getData().getItemUpdateType() & 4) != 0) {
                meetingTopView.notifyMeetingInfoUpdate(false);
            }
        });

        DataEngine.INSTANCE.getDataHelper().observerMeetingFile(lifecycleOwner, meetingFileBus -> {
            StringBuilderLogger.appendAndLog(new StringBuilder("observer MeetingFileBus is "),
                    meetingFileBus == null ? "null" : meetingFileBus.toString(), TAG);
            if (meetingFileBus == null || meetingFileBus.getEvent() == null) {
                return;
            }

            // Only open.doc and close.doc are acted on; other file events are logged above and
            // otherwise ignored.
            switch (meetingFileBus.getEvent()) {
                case "open.doc":
                    openFileShare(meetingFileBus.getData());
                    break;
                case "close.doc":
                    closeFileShare(meetingFileBus.getData());
                    break;
            }
        });

        DataEngine.INSTANCE.getDataHelper().observeMeetingSummary(lifecycleOwner, aBoolean -> {
            if (aBoolean != null) {
                // Summary visibility comes from the meeting data, and the emitted boolean is the
                // second argument. Exceptions from reading the meeting data or updating the view
                // are caught and printed rather than propagated.
                try {
                    meetingTopView.updateSummaryView(getMeetingData().isShowSummary(), aBoolean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        DataEngine.INSTANCE.getDataHelper().observerAIMinutesFunction(lifecycleOwner, responseGetFunctionEnable -> {
            try {
                meetingTopView.updateSummaryViewVisible(getMeetingData().isShowSummary());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        DataEngine.INSTANCE.getDataHelper().observeMeetingSecurity(lifecycleOwner, aBoolean -> {
            if (meetingTopView != null) {
                meetingTopView.setSecurityVisible(aBoolean);
            }
        });
    }

    private void openFileShare(@Nullable MeetingFileBus.MeetingFile file) {
        // Opening needs a non-null file, whereas closeFileShare passes even a null file on to the
        // view.
        if (meetingTopView != null && file != null) {
            meetingTopView.fileShareSwitchStatus(true, file);
        }
    }

    private void closeFileShare(@Nullable MeetingFileBus.MeetingFile file) {
        if (meetingTopView != null) {
            meetingTopView.fileShareSwitchStatus(false, file);
        }
    }

    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return null;
    }

    @Override
    public void enterMeeting(String meetingId, String meetingNumber, String mPassword) {
    }

    @Override
    public void joinMeeting(CreateMeetingInfo meetingInfo) {
    }

    @Override
    public void leaveMeeting() {
    }

    @Override
    public void finishMeeting() {
    }

    @Override
    public void resetMeeting() {
    }

    @Override
    public void leaveRtcChannel() {
    }

    @Override
    public void joinRtcChannel() {
    }

    @Override
    public void destroyMeeting() {
    }

}
