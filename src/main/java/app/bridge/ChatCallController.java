/*
 * Gives the call socket controllers a shared base for the meeting-socket interface. The socket
 * address parts all come from one BaseSocketUrl. Join state is read through the RTC controller
 * handed in by setRTCCallBack. Every meeting-only command funnels into notSent, which logs and
 * answers false. The meeting-page lifecycle steps and the socket callback setters do nothing here,
 * and a concrete subclass supplies the local ids and any call commands it adds.
 */
package app.bridge;

import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingsdk.net.socket.BaseSocketUrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;

/**
 * Base of the call socket controllers. A call (one-to-one or group ringing before the meeting)
 * has no screen share, documents, waiting room, polled layout or camera stream limits: those
 * meeting commands are not sent on a call socket and answer false. The call commands, the socket
 * and the status uploads are the subclass's.
 */
public abstract class ChatCallController implements IMeetingWSSCtrl {
    /** Builds the socket address from the meeting service, like the other meeting sockets. */
    private final BaseSocketUrl socketUrl = new BaseSocketUrl("ChatCall", "", null);
    /**
     * Stays null until setRTCCallBack is called; isJoinChannel reads a null here as not joined.
     */
    private IMeetingRtcCtrl rtcCtrl;

    /**
     * Abstract, so each concrete call controller must report the local participant's numeric uid
     * and its user id.
     */
    public abstract int getLocalAgoraUid();

    public abstract String getLocalUserId();

    /**
     * Scheme, authority and path are all read from the same BaseSocketUrl, so the three parts of
     * the socket address stay consistent.
     */
    public String getWebSocketScheme() {
        return socketUrl.getWebSocketScheme();
    }

    public String getAuthority() {
        return socketUrl.getAuthority();
    }

    public String getPath() {
        return socketUrl.getPath();
    }

    /** True once the RTC side of the call has joined its channel. */
    public boolean isJoinChannel() {
        // The checks run in order and stop at the first null, so the method is safe to call before
        // setRTCCallBack or before the meeting data exists. Either case answers false.
        return rtcCtrl != null && rtcCtrl.getMeetingData() != null && rtcCtrl.getMeetingData().isJoinChannel();
    }

    @Override
    public void setRTCCallBack(IMeetingRtcCtrl meetingRtcCtrl) {
        // Replaces any earlier controller; passing null makes isJoinChannel answer false again.
        rtcCtrl = meetingRtcCtrl;
    }

    // The meeting-page steps below are not part of a call socket: ignored, as in MeetingBaseCtrl.
    @Override
    public void onCreateViewed() {
    }

    @Override
    public void handleEvent(String event, Map<String, Object> params) {
    }

    @Override
    public void notifyEvent(int eventType, Object param) {
    }

    /**
     * Unlike setRTCCallBack, this setter and setCallBack store nothing here, so a subclass that
     * needs these callbacks has to override them.
     */
    @Override
    public void setWSSCallBack(IMeetingWSSCtrl meetingWSSCtrl) {
    }

    @Override
    public void setCallBack(MeetingSocketCallBackAdapter callBack) {
    }

    @Override
    public void enterMeeting(String meetingUrl, String wpsSid, String meetingUA) {
    }

    @Override
    public void joinRtcChannel() {
    }

    @Override
    public void leaveRtcChannel() {
    }

    @Override
    public void resetMeeting() {
    }

    @Override
    public void finishMeeting() {
    }

    /**
     * The one place every unsupported command goes through, so changing how they behave is done
     * here. Commands that return boolean pass its false on, meaning not sent; void ones call it
     * only for the log line.
     */
    private static boolean notSent(String command) {
        LogUtil.d("ChatCallController", command + " is not a call command, not sent");
        return false;
    }

    @Override
    public boolean sendRequestUsers(List<String> fileIds, List<String> userIds) {
        return notSent("sendRequestUsers");
    }

    @Override
    public void sendRequestLayoutPolledUserListGet() {
        // The result is dropped because the interface method returns nothing; only the debug log
        // shows the call.
        notSent("sendRequestLayoutPolledUserListGet");
    }

    @Override
    public boolean sendRequestRtcScreenLeave() {
        return notSent("sendRequestRtcScreenLeave");
    }

    @Override
    public boolean sendRequestRtcScreenSwitch(boolean freeInit) {
        return notSent("sendRequestRtcScreenSwitch");
    }

    @Override
    public boolean sendRequestRtcScreenTokenGet() {
        return notSent("sendRequestRtcScreenTokenGet");
    }

    @Override
    public boolean sendRequestRtcScreenTokenRenew() {
        return notSent("sendRequestRtcScreenTokenRenew");
    }

    @Override
    public void notifyHostCameraStreamCountOversize() {
        notSent("notifyHostCameraStreamCountOversize");
    }

    @Override
    public void notifyHostCameraStreamCountOversizeConfirm() {
        notSent("notifyHostCameraStreamCountOversizeConfirm");
    }

    @Override
    public void notifyHostCameraStreamCountOversizeOpenFailed() {
        notSent("notifyHostCameraStreamCountOversizeOpenFailed");
    }

    /**
     * The status argument is ignored; nothing reaches the socket.
     */
    @Override
    public boolean sendSpecificState(int status) {
        return notSent("sendSpecificState");
    }

    @Override
    public boolean enterMeetingApproveBatch(boolean toCancel) {
        return notSent("enterMeetingApproveBatch");
    }

    /**
     * All five approval arguments are ignored; a caller always gets false.
     */
    @Override
    public boolean enterMeetingApprove(String type, String appUserId, int showType, boolean approve, String controlPolicy) {
        return notSent("enterMeetingApprove");
    }

    @Override
    public boolean setEnterAuth(String userId, boolean enterAuth, String userName, String action) {
        return notSent("setEnterAuth");
    }

    @Override
    public void sendRequestDOCFollow() {
        notSent("sendRequestDOCFollow");
    }

    @Override
    public boolean requestApplyList() {
        return notSent("requestApplyList");
    }

    @Override
    public void switchScreenShareState(int shareState, int latestShareType) {
        notSent("switchScreenShareState");
    }

    @Override
    public void sendRequestStopFileShare() {
        notSent("sendRequestStopFileShare");
    }

    @Override
    public void sendSetOpenCameraPermission(boolean openCameraPermission) {
        notSent("sendSetOpenCameraPermission");
    }

    @Override
    public boolean sendNotifyLocalMicroPhoneHowling() {
        // The last of the refused commands. Any new meeting-only command added to the interface
        // can follow the same pattern of returning notSent with its own name.
        return notSent("sendNotifyLocalMicroPhoneHowling");
    }
}
