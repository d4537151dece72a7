/*
 * Turns the outcomes of a meeting-entry attempt into MeetingSDKApp state callbacks. A failure
 * passes its reason on with code -1008. The wait-room, block and success cases each signal their
 * own state, and showHomePageIfNeed does nothing. The class keeps no state, so TabMeetingWrap
 * creates a new one for each enterMeetingByCode attempt and can discard it afterwards.
 */
package cn.norvavio.yun.meetingsdk.tab;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;

public final class EnterResultListener implements MeetingEnterResultCB {
    private static final String TAG = "TabMeetingWrap";

    @Override
    public void enterFail(@Nullable String reason) {
        LogUtil.d(TAG, "enterFail() called with: reason = [" + reason + "], hashCode = " + hashCode());
        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, reason);
    }

    @Override
    public boolean enterWaitRoom(boolean isSendApply, @Nullable Integer applyType) {
        LogUtil.d(TAG, "enterMeetingByCode | enterWaitRoom() isSendApply = " + isSendApply + "  applyType = " + applyType);
        MeetingSDKApp.getInstance().callBackEnterMeetingWaitState();
        // Returns false whatever isSendApply and applyType hold; the wait state has already been
        // signalled before this returns.
        return false;
    }

    @Override
    public void enterBlock(@Nullable String reason) {
        LogUtil.d(TAG, "enterBlock() called with: reason = [" + reason + "]");
        MeetingSDKApp.getInstance().callBackEnterMeetingBlockState();
        if (MeetingEnterResultCB.Companion.getREASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE().equals(reason)) {
        }
    }

    @Override
    public void showHomePageIfNeed() {
    }

    @Override
    public void enterSuccess() {
        LogUtil.d(TAG, "enterMeetingByCode | enterSuccess() called");
        MeetingSDKApp.getInstance().callBackEnterMeetingSuccessState();

    }
}
