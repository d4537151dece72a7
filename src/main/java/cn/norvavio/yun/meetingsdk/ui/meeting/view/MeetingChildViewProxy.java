/*
 * Broadcasts calls to many child views at once. Used as the handler of a dynamic proxy for
 * IMeetingChildView, it forwards each method call and its arguments to each view in the
 * MeetingViewManager's meetingChildViews list, in list order. The list is read again on every
 * call, so views added or removed later are reached without rebuilding the proxy.
 * MeetingChildViewImpl supplies an implementation of IMeetingChildView whose methods do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MeetingChildViewProxy implements InvocationHandler {

    /**
     * Supplies the child view list; when it is null, every forwarded call is dropped.
     */
    private MeetingViewManager meetingViewManager;

    public MeetingChildViewProxy(MeetingViewManager meetingViewManager) {
        this.meetingViewManager = meetingViewManager;
    }

    /**
     * Returns the manager's list field itself, not a copy, so invoke iterates the same list the
     * manager holds.
     */
    private List<IMeetingChildView> getChildView() {
        if (meetingViewManager != null) {
            return meetingViewManager.meetingChildViews;
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        List<IMeetingChildView> childViews = getChildView();
        // With no manager or no registered views, the call has no effect.
        if (childViews == null || childViews.size() == 0) {
            return null;
        }
        for (IMeetingChildView childView : childViews) {
            // Arguments pass through unchanged; for a method with no parameters the proxy hands in
            // null, which Method.invoke treats as an empty argument list.
            method.invoke(childView, args);
        }
        return null;
    }

    /**
     * Implements the raw IMeetingChildView type, so setCallBack takes Object. Every method is
     * empty, and the two back-press methods return false, so a subclass only needs to override the
     * methods it uses.
     */
    public static class MeetingChildViewImpl implements IMeetingChildView {


        @Override
        public void clearHistory() {

        }

        @Override
        public void clearView() {

        }

        @Override
        public void enterDocShareView() {

        }

        @Override
        public void enterGridView() {

        }

        @Override
        public void fullScreenMeetingView(boolean isFullScreen) {

        }

        @Override
        public void setGridTopMargin(int topMargin) {

        }

        @Override
        public void enterScreenShareView() {

        }

        @Override
        public void enterSelectedUserView() {

        }

        @Override
        public void enterSingleSpeakerView() {

        }

        @Override
        public void enterUnjoinedUserView() {

        }

        /**
         * Always false; no back handling happens here.
         */
        @Override
        public boolean handleBack() {
            return false;
        }

        @Override
        public void notifyLocalAudioVolumeChanged(int volume) {

        }

        @Override
        public void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting, boolean refreshMeeting) {

        }

        @Override
        public boolean onFragmentBackPressed() {
            return false;
        }

        @Override
        public void screenShareSwitchStatus(boolean open) {

        }

        @Override
        public void setSpeakerphoneStatus(int on) {

        }

        @Override
        public void setTvLinkTips() {

        }

        @Override
        public void updateLocalAudioStatus(int audioStatus) {

        }

        @Override
        public void updateLocalShareScreenView() {

        }

        @Override
        public void updateLocalVideoStatus(int open) {

        }

        @Override
        public void updateNetworkConnected(boolean state) {

        }

        @Override
        public void updateTvAudioDeviceTagStatus(boolean opened) {

        }

        @Override
        public void updateTvCameraDeviceTagStatus(boolean opened) {

        }


        @Override
        public void notifyEvent(int event, Object data) {

        }

        @Override
        public void setCallBack(Object o) {

        }

        @Override
        public void enterMeeting(String meetingId, String meetingCode, String password) {

        }

        @Override
        public void joinMeeting(CreateMeetingInfo createMeetingInfo) {

        }

        @Override
        public void destroyMeeting() {

        }

        @Override
        public void finishMeeting() {

        }

        @Override
        public void resetMeeting() {

        }

        @Override
        public void leaveMeeting() {

        }

        @Override
        public void joinRtcChannel() {

        }

        @Override
        public void leaveRtcChannel() {

        }
    }
}
