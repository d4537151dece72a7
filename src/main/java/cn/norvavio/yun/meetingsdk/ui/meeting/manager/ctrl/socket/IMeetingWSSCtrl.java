/*
 * Declares the contract for the meeting's websocket control: outgoing requests about users, layout
 * polling, RTC and screen-share tokens, documents, approvals and recording, reports of local
 * device and network status, call accept, refuse and cancel actions, and the socket's own create,
 * reconnect and close operations. It extends IMeetingBaseCtrl bound to
 * MeetingSocketCallBackAdapter, so listeners for socket events are of that adapter type. Request
 * methods split into void ones and ones returning a boolean, and sendWebSocketMessage alone
 * returns an int; what those results signal is left to the implementation.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket;

import app.meeting.websocket.MeetingWebsocketApi;

import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl;

import java.util.List;

public interface IMeetingWSSCtrl extends IMeetingBaseCtrl<MeetingSocketCallBackAdapter> {

    /**
     * Takes two separate id lists, file ids and user ids, in one request, and unlike
     * sendRequestUserList it hands back a boolean result.
     */
    boolean sendRequestUsers(List<String> fileIds, List<String> userIds);

    /**
     * 获取会中用户列表
     */
    void sendRequestUserList();

    /**
     * 轮询
     */
    void sendRequestLayoutPolledUserListGet();

    /**
     * RTC 获取token 信息
     */
    void sendRequestRtcTokenGet();

    /**
     * 获取主持人和发言人
     */
    boolean sendRequestMeetingGetInfo();

    /**
     * rtc 续订 token
     */
    boolean sendRequestRtcTokenRenew();

    boolean sendRequestMeetingSpeakerSet(String userId);

    boolean sendRequestRtcScreenLeave();

    void  sendRequestMeetingLeave();

    boolean sendRequestRtcScreenSwitch(boolean freeInit);

    boolean sendRequestRtcScreenTokenGet();

    boolean sendRequestRtcScreenTokenRenew();

    void notifyHostCameraStreamCountOversize();

    void notifyHostCameraStreamCountOversizeConfirm();

    void notifyHostCameraStreamCountOversizeOpenFailed();

    void notifyJoinedRtc();
    /**
     * 举手逻辑
     */
    boolean sendSpecificState(int status);

    void acceptCall();

    void refuseCall();

    void refuseGroupCall();

    void acceptGroupCall();

    void cancelCall();

    /**
     * Variant of cancelCall that also takes a Constant.ChatCallCloseScene value.
     */
    void cancelCallReason(Constant.ChatCallCloseScene cancel);

    void hangUpCall();

    boolean sendMeetingHostSetRequest(String userId);

    void sendRequestDocPermissionUpdate(long meetingId, long shareId, String docPermission);

    boolean enterMeetingApproveBatch(boolean toCancel);

    boolean enterMeetingApprove(String type, String appUserId, int showType, boolean approve, String controlPolicy);

    boolean approveStartRecord(String applyRecordId, String recordViewPermission, boolean approveFlag, boolean delete);

    void sendRequestMeetingClose();

    boolean setEnterAuth(String userId, boolean enterAuth, String userName, String action);

    /**
     * 上报摄像头状态
     */
    void uploadCameraStatus(int status);

    /**
     * 上报扬声器状态
     */
    void uploadSpeakerStatus(int status);

    /**
     * 上报麦克风状态
     */
    void uploadMicStatus(int status);

    void uploadAudioStatus(int status);

    /**
     * 禁止除主持人和发言人外所有人共享
     */
    void sendAllShareForbiddenExcludeHostAndSpeaker();

    void uploadNetStatus(int status);

    void uploadUserName(String avatar, String name);

    /**
     * 开/关文档是否跟随
     */
    void sendRequestDOCFollow();

    /**
     * 关闭除主持人和发言人外所有人的麦克风
     */
    void sendAllMicroPhoneOffExcludeHostAndSpeaker();

    /**
     * Declared alongside closeWebSocket, and IMeetingEngine declares forceCloseWebSocket with the
     * same signature.
     */
    void forceCloseWebSocket();

    /**
     * AI 总结申请列表
     */
    boolean requestRecordAIApplyList(String applyType);


    /**
     * Unlike the other send methods, this one returns an int.
     */
    int sendWebSocketMessage(String message);

    /**
     * 请求申请列表
     */
    boolean requestApplyList();

    /**
     * 切换共享状态
     */
    void switchScreenShareState(int shareState, int latestShareType);

    void sendRequestDOCOpen(long fileId, int fileType);

    /**
     * Unlike sendRequestDOCOpen, which takes a file id and an int file type, this form takes the
     * meeting id, an int media id, a long media type and an extra-data string.
     */
    void sendRequestDOCOpenNew(long meetingId, int mediaId, long mediaType, String shareInfoExtraData);

    void sendRequestDOCPermissionChange(long fileId, int fileType);

    void sendRequestStopFileShare();

    void sendSetOpenCameraPermission(boolean openCameraPermission);

    void sendRequestFileCheck(long fileId, long time);

    /**
     * 通知他人我的麦克风啸叫了
     */
    boolean sendNotifyLocalMicroPhoneHowling();

    /**
     * Takes the address to connect to as a plain String.
     */
    void createWebSocket(String url);

    /**
     * webSocket 重连
     */
    void reconnectRightNow();

    /**
     * Exposes the MeetingWebsocketApi type, the same type IMeetingEngine returns from
     * getWebsocketApiHepler.
     */
    MeetingWebsocketApi getWebsocketApiHelper();

    void closeWebSocket();

    void requestInitData();
}
