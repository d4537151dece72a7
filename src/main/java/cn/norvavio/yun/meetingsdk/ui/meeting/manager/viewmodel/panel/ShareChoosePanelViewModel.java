/*
 * Reacts to screen-share and meeting-info data from the shared DataEngine by refreshing a
 * ShareChoosePanelView. observerDataEngine registers both observers and then applies the current
 * values once, so the panel is correct even when data arrived before registration. Screen-share
 * events pass through updateScreenShareStatus, which dispatches to onScreenShareState or
 * onScreenShareLeave. destroyMeeting drops the view reference, and after that every guarded view
 * call becomes a no-op.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingChildBaseViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView;

public class ShareChoosePanelViewModel  extends MeetingChildBaseViewModel implements IMeetingRtcCtrlCallBack{
    private static final String TAG = "ShareChoosePanelVM";

    /**
     * Nulled by destroyMeeting; every use is guarded by a null check, so observer callbacks that
     * arrive after teardown do nothing.
     */
    private ShareChoosePanelView shareChoosePanelView;

    public ShareChoosePanelViewModel(ShareChoosePanelView view) {
        // No engine is passed to the base class; this view model only reads from DataEngine.
        super(null);
        shareChoosePanelView = view;
    }

    public void observerDataEngine(LifecycleOwner lifecycleOwner) {
        // Without a lifecycle owner no observers are registered, and the initial state below is
        // not applied either.
        if (lifecycleOwner == null) {
            return;
        }
        DataEngine.INSTANCE.getDataHelper().observerScreenShare(lifecycleOwner, bus -> {
            StringBuilderLogger.appendAndLog(
                    new StringBuilder("observer ScreenShareBeanBus is "),
                    bus == null ? "null" : bus.toString(),
                    TAG
            );
            updateScreenShareStatus(bus);
        });
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(lifecycleOwner, bus -> {
            if (shareChoosePanelView != null) {
                shareChoosePanelView.setScreenShareViewVisible();
            }
        });

        // Replays the screen-share state DataEngine already holds, so the panel reflects data that
        // existed before the observer was registered.
        updateScreenShareStatus(DataEngine.INSTANCE.getDataHelper().getScreenShare());

        MeetingInfoBus meetingInfoBus = DataEngine.INSTANCE.getDataHelper().getMeetingInfo();
        // Visibility is refreshed from the current meeting info only when some meeting info
        // already exists.
        if (shareChoosePanelView != null && meetingInfoBus != null) {
            shareChoosePanelView.setScreenShareViewVisible();
        }
    }


    private void updateScreenShareStatus(ScreenShareBeanBus screenShareBeanBus) {
        // A null bus or an empty event is ignored; events other than the two cases below fall
        // through the switch with no effect.
        if (screenShareBeanBus == null || TextUtils.isEmpty(screenShareBeanBus.getEvent())) {
            return;
        }

        switch (screenShareBeanBus.getEvent()) {
            case "response_screen_share_state_change":
                onScreenShareState();
                break;
            case "response_screen_share_leavel":
                onScreenShareLeave();
                break;
        }
    }

    public void onScreenShareState() {
        Log.i(TAG, "onScreenShareState()");

        if (shareChoosePanelView != null) {
            shareChoosePanelView.updateShareScreenView();
        }
    }

    public void onScreenShareLeave() {
        Log.i(TAG, "onScreenShareLeave()");

        if (shareChoosePanelView != null) {
            shareChoosePanelView.updateShareScreenView();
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
        // Releases the view, so this view model no longer holds it after the meeting is torn down.
        shareChoosePanelView = null;
    }
}
