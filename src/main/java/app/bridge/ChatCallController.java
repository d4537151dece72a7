package app.bridge;

import java.util.List;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;

/**
 * Base of the call socket controllers. A call (one-to-one or group ringing before the meeting)
 * has no screen share, documents, waiting room, polled layout or camera stream limits: those
 * meeting commands are not sent on a call socket and answer false. The call commands, the socket
 * and the status uploads are the subclass's.
 */
public abstract class ChatCallController implements IMeetingWSSCtrl {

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

    @Override
    public boolean sendSpecificState(int status) {
        return notSent("sendSpecificState");
    }

    @Override
    public boolean enterMeetingApproveBatch(boolean toCancel) {
        return notSent("enterMeetingApproveBatch");
    }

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
        return notSent("sendNotifyLocalMicroPhoneHowling");
    }
}
