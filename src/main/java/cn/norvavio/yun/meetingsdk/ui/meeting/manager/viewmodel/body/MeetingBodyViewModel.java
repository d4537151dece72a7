/*
 * Turns real-time media callbacks and websocket messages from the meeting engine into updates on a
 * MeetingBodyView. The RTC adapter handles volume, connection, frame-size, network-quality and
 * remote-video events. It updates the VideoSession objects held by the SessionManager and tells
 * the view what to redraw. The websocket callbacks map server responses and notifications to view
 * updates or to follow-up requests. Shared state is the MeetingData fetched from the engine on
 * each call, the needRefreshUserList flag, and a two-sample window of local network quality. After
 * clear(), getMeetingData returns a fresh empty MeetingData and engine-guarded calls are skipped.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.body;

import android.util.Log;

import app.device.MeetingInfo;
import app.meeting.audio.WebSocketCommands;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged;
import cn.norvavio.yun.meetingbase.bean.websocket.RequestRtcScreenJoin;
import cn.norvavio.yun.meetingbase.bean.websocket.ResponseMeetingFIle;
import cn.norvavio.yun.meetingbase.bean.websocket.ResponseRtcScreenTokenGet;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.UnjoinUserUpdateNotification;
import cn.norvavio.yun.meetingsdk.bean.websocket.UserListGetResponse;
import cn.norvavio.yun.meetingsdk.bean.websocket.UserUpdateNotification;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.MeetingBodyView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as both the websocket callback and the RTC callback for the meeting body. It works on the
 * MeetingInfo and SessionManager that the engine's MeetingData holds.
 */
public class MeetingBodyViewModel implements IMeetingWSSCtrlCallBack, IMeetingRtcCtrlCallBack {
    /**
     * Host-changed and speaker-changed notifications set this to true. The next meeting.get.info
     * response resets it and reloads the member list once, so the refresh waits for fresh meeting
     * info.
     */
    public boolean needRefreshUserList = false;

    /**
     * Quality values 1 to 3 hide the quality tip on their own, and 4 and 5 count as bad samples.
     * Any other value is in neither list, so it neither hides the tip nor counts as bad.
     */
    private static final ArrayList<Integer> goodNetList = new ArrayList<>();
    private static final ArrayList<Integer> badNetList = new ArrayList<>();

    static {
        goodNetList.add(1);
        goodNetList.add(2);
        goodNetList.add(3);

        badNetList.add(4);
        badNetList.add(5);
    }

    /**
     * This is both the window size and the threshold: the quality tip shows only when every one of
     * the last two samples is bad.
     */
    private final int warnMaxCount = 2;
    /**
     * Sliding window of the most recent local quality samples. New samples go at the end and the
     * oldest is dropped first.
     */
    private final LinkedList<Integer> agoraNetStatusList = new LinkedList<>();

    private final MeetingBodyView mainBodyView;
    private IMeetingEngine mEngine;
    private IMeetingWSSCtrl meetingWSSCtrl;

    /**
     * The websocket control is fetched once here. When the engine is null, meetingWSSCtrl stays
     * null for the object's lifetime.
     */
    public MeetingBodyViewModel(MeetingBodyView view, IMeetingEngine engine) {
        mainBodyView = view;
        mEngine = engine;
        if (mEngine != null) {
            meetingWSSCtrl = mEngine.getWebSocketCtrl();
        }
    }

    /**
     * The view reference is final and is kept. Every later getMeetingData call builds a new
     * MeetingData, so values written through it, such as mScreenShareData, are not kept between
     * calls.
     */
    public void clear() {
        mEngine = null;
        meetingWSSCtrl = null;
    }

    private static final String TAG = "MeetingBodyViewModel";

    /**
     * This instance is handed out by getKSRtcCallBackAdapter, and its handlers reach the enclosing
     * view model's engine, view and data.
     */
    private KSRTCCallBackAdapter ksrtcCallBackAdapter = new KSRTCCallBackAdapter() {

        @Override
        public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume) {
            // A speaker uid of 0 is swapped for the local Agora uid before the view is told.
            // Example: speakers with uids 0 and 1234 produce notifications for the local uid and
            // for 1234. Nothing is sent unless the session manager, meeting info, joined users,
            // speakers and view are all present.
            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (getMeetingData().getSessionManager() != null && meetingInfo != null && meetingInfo.joinedUsers != null &&
                    speakers != null && mainBodyView != null) {
                for (KSRTCAudioVolumeInfo speaker : speakers) {
                    mainBodyView.notifyRemoteAudioStateChanged(speaker.uid == 0 ? getMeetingData().getLocalAgoraUid() : speaker.uid,
                            new MeetingDataBase.RefreshBodyViewFrom("rtc", true));
                }
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Connection state 4 shows net-status tip 2, and every other state hides it. Tip 1 is
            // driven separately by the network-quality samples, so the two tips do not affect each
            // other.
            if (state == 4) {
                if (MeetingBodyViewModel.this.mEngine != null) {
                    MeetingBodyViewModel.this.mEngine.showNetStatusTip(2);
                }
            } else {
                if (MeetingBodyViewModel.this.mEngine != null) {
                    MeetingBodyViewModel.this.mEngine.hideNetStatusTip(2);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            LogUtil.i(TAG, "onFirstRemoteVideoFrame:uid=" + uid + ",width=" + width + ",height=" + height);
            // Stores the new frame size on the uid's session. Event 15 goes to the view only for
            // the speaker's screen uid while sharing, and only if the size differs from the stored
            // one. Example: a stored 1280x720 and an incoming 720x1280 fire the event, while a
            // repeat of 1280x720 does not.
            final MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            final SessionManager sessionManager = getMeetingData().getSessionManager();
            if (meetingInfo != null && sessionManager != null) {
                final VideoSession mVideoSession = sessionManager.getVideoSession(uid);
                // With no session for this uid, the frame size is not recorded at all.
                if (mVideoSession == null) {
                    return;
                }
                // The old size is read before the setters overwrite it, because the change check
                // below needs both values.
                int oldWidth = mVideoSession.getFrameWidth();
                int oldHeight = mVideoSession.getFrameHeight();
                mVideoSession.setFrameWidth(width);
                mVideoSession.setFrameHeight(height);
                if (meetingInfo.isSharingScreen && meetingInfo.getSpeakerUser() != null && uid == meetingInfo.getSpeakerUser().screenAgoraUserId && (oldWidth != width || oldHeight != height)) {
                    MeetingBodyViewModel.this.mainBodyView.notifyEvent(15, null);
                }
            }
        }

        @Override
        public void onLocalVideoStateChanged(int state, int reason) {
            super.onLocalVideoStateChanged(state, reason);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            Log.d(TAG, "onNetworkQuality, uid:" + uid + ",txQuality:" + txQuality + ",rxQuality:" + rxQuality);
            MeetingInfo meetingInfo = getMeetingData().meetingInfo;
            // Only uid 0 is handled, which is the uid the volume handler also maps to the local
            // user, so quality reports for remote users are ignored.
            if (meetingInfo != null && uid == 0) {
                // The worse of the two directions is kept, with higher values worse here, as the
                // bad list is 4 and 5. Example: tx 1 and rx 4 give 4. The result is stored in
                // layoutMode and in the current user's networkState.
                int newLayoutMode = Math.max(txQuality, rxQuality);
                int oldLayoutMode = meetingInfo.layoutMode;
                // The view and the server (through uploadNetStatus) are told only when the value
                // differs from the one stored last time.
                if (newLayoutMode != oldLayoutMode) {
                    meetingInfo.layoutMode = newLayoutMode;
                    MeetingUser currentUser = meetingInfo.getCurrentUser();
                    if (currentUser != null) {
                        currentUser.networkState = newLayoutMode;
                    }
                    mainBodyView.notifyUserNetStateChanged(meetingInfo.activeIndex,
                            new MeetingDataBase.RefreshBodyViewFrom("rtc", false));
                    meetingWSSCtrl.uploadNetStatus(newLayoutMode);
                }
                // This runs on every local quality callback, even when the value is unchanged, so
                // each callback adds one sample of the current quality.
                MeetingBodyViewModel.this.handleNetStatusChange(newLayoutMode);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            // Unlike the volume handler, this passes the uid as received, with no mapping of 0 and
            // no source tag.
            Log.i("MeetingBodyViewModel", "onRemoteAudioStateChanged:uid=" + uid + ",state(stop:0,decoding:2)=" + state);
            if (mainBodyView != null) {
                mainBodyView.notifyRemoteAudioStateChanged(uid);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            LogUtil.i(TAG, "onRemoteVideoStateChanged:uid=" + uid + ",state(stop:0,starting:1,decoding:2,frozen:3)=" + state);
            // States 0 and 4 drop the session, state 2 creates or unmutes it, and other states
            // leave sessions untouched. Afterwards the list refresh is posted unless the state is
            // 3 or the uid is the speaker's screen uid. Example: uid 5 in state 2 that is not a
            // screen uid gets a session and a posted refresh.
            final MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager != null && meetingInfo != null) {
                if (state == 0 || state == 4) {
                    onRemoteVideoStop(sessionManager, meetingInfo, uid);
                } else if (state == 2) {
                    onRemoteVideoStart(sessionManager, meetingInfo, uid);
                }
                if (state != 3 && !isCurShareScreen(meetingInfo, uid)) {
                    MeetingBodyViewModel.this.refreshList(uid);
                } else {
                    LogUtil.d(TAG, "onRemoteVideoStateChanged cur frozen or refresh is screen user");
                }
            }
        }
    };

    /**
     * This compares only the uid against the speaker's screen uid. It does not look at
     * isSharingScreen, so it can be true while no share is active.
     */
    private boolean isCurShareScreen(MeetingInfo meetingInfo, int uid) {
        return meetingInfo != null && meetingInfo.getSpeakerUser() != null && uid == meetingInfo.getSpeakerUser().screenAgoraUserId;
    }

    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return ksrtcCallBackAdapter;
    }

    /**
     * With no engine, a new MeetingData is returned on every call, so anything written into it is
     * lost.
     */
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }

        return new MeetingData();
    }

    public SessionManager getSessionManager() {
        return getMeetingData().getSessionManager();
    }

    /**
     * Outgoing requests need no handling in the body view model.
     */
    @Override
    public void WebSocketMessageCallback_request(String eventName, Object data) {

    }

    /**
     * The event name is first mapped to a code, and unknown names get -1 and reach the default
     * branch. Any cast or null failure inside the switch is printed and swallowed, which skips the
     * rest of that case.
     */
    @Override
    public void WebSocketMessageCallback_response(String eventName, Object data) {
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        try {
            int eventCode = -1;
            switch (eventName) {
                case "user.list.get": {
                    eventCode = 0;
                    break;
                }
                case "meeting.get.info": {
                    eventCode = 1;
                    break;
                }
                case "rtc.screen.token.get": {
                    eventCode = 2;
                    break;
                }
                case "rtc.screen.join": {
                    eventCode = 3;
                    break;
                }
                case "rtc.screen.leave": {
                    eventCode = 4;
                    break;
                }
                case "file.open": {
                    eventCode = 5;
                    break;
                }
                default: {
                    break;
                }
            }
            switch (eventCode) {
                case 0: {
                    Log.i("MeetingBodyViewModel", "会议成员列表更新");
                    // The response is only checked for a user list. The view is filled from
                    // meetingInfo's joined and unjoined lists, not from the response.
                    UserListGetResponse userListGetResponse = (UserListGetResponse) data;
                    if (userListGetResponse == null || userListGetResponse.data == null || userListGetResponse.data.users == null) {
                        return;
                    }
                    if (mainBodyView != null) {
                        mainBodyView.updateMeetingMemberList(meetingInfo.joinedUsers, meetingInfo.unjoinedUsers);
                    }
                    break;
                }
                case 1: {
                    Log.i("MeetingBodyViewModel", "会议信息更新");
                    MeetingGetInfoResponse meetingGetInfoResponse = (MeetingGetInfoResponse) data;
                    if (meetingGetInfoResponse == null || meetingGetInfoResponse.data == null ||
                            meetingGetInfoResponse.data.meeting == null || meetingInfo == null) {
                        return;
                    }
                    // Runs the member-list refresh that a host or speaker change deferred. The
                    // flag is cleared first so the refresh happens once.
                    if (needRefreshUserList) {
                        needRefreshUserList = false;
                        if (mainBodyView != null) {
                            mainBodyView.updateMeetingMemberList(meetingInfo.joinedUsers, meetingInfo.unjoinedUsers);
                        }
                    }
                    // The fileChanged flag is read but not reset here. While it is set, each info
                    // response re-syncs the share switch to whether meeting.file is non-null.
                    if (getMeetingData().fileChanged) {
                        if (mainBodyView != null) {
                            if (meetingInfo.meeting.file != null) {
                                mainBodyView.fileShareSwitchStatus(true);
                            } else {
                                mainBodyView.fileShareSwitchStatus(false);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    Log.i("MeetingBodyViewModel", " response WS_EVENT_RTC_SCREEN_TOKEN_GET");
                    // Any running screen share is stopped before the new token is used. The token
                    // data is saved before the join is sent because the join response (case 3)
                    // starts sharing only if mScreenShareData is set.
                    if (mEngine != null) {
                        mEngine.stopScreenShare();
                    }
                    ResponseRtcScreenTokenGet responseData = (ResponseRtcScreenTokenGet) data;
                    if (responseData != null && responseData.data != null) {
                        if (meetingWSSCtrl != null && meetingWSSCtrl.getWebsocketApiHelper() != null) {
                            getMeetingData().mScreenShareData = responseData.data;
                            WebSocketCommands websocketApiHelper = meetingWSSCtrl.getWebsocketApiHelper();
                            int agoraUserId = responseData.data.agoraUserId;
                            // ask the server to join the screen share channel with the received uid
                            try {
                                // Building and sending the join message has its own try, so a
                                // serialization or send failure is printed without leaving the
                                // outer handler.
                                RequestRtcScreenJoin join = new RequestRtcScreenJoin();
                                RequestRtcScreenJoin.ArgsBean argsBean = new RequestRtcScreenJoin.ArgsBean();
                                argsBean.agoraUserId = agoraUserId;
                                join.args = argsBean;
                                String message = websocketApiHelper.jsonConverter.toJson(join);
                                websocketApiHelper.webSocketClient.sendWebSocketMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    Log.i("MeetingBodyViewModel", "response WS_EVENT_RTC_SCREEN_JOIN");
                    BaseResponseMessage responseMessage1 = (BaseResponseMessage) data;
                    // Error code 0 means success. A non-null mScreenShareData is also needed,
                    // which the token response stores first.
                    if (responseMessage1.errorCode == 0) {
                        if (mainBodyView != null && (getMeetingData().mScreenShareData != null)) {
                            mainBodyView.startScreenShare();
                        }
                    } else {
                        LogUtil.e("MeetingBodyViewModel", "websocket接口加入共享屏幕频道失败");
                    }
                    break;
                }
                case 4: {
                    Log.i("MeetingBodyViewModel", "response WS_EVENT_RTC_SCREEN_LEAVE");
                    BaseResponseMessage responseMessage = (BaseResponseMessage) data;
                    // The engine stops its share only after the server confirms the leave with
                    // error code 0.
                    if (responseMessage.errorCode == 0) {
                        if (mEngine != null) {
                            mEngine.stopScreenShare();
                        }
                    } else {
                        LogUtil.e("MeetingBodyViewModel", "websocket接口离开共享屏幕频道失败");
                    }
                    break;
                }
                case 5: {
                    // The instanceof check replaces the cast used elsewhere. Codes 300 and 301 are
                    // only logged, 0 opens the document, and any other code is ignored.
                    if (data instanceof ResponseMeetingFIle) {
                        long errorCode = ((ResponseMeetingFIle) data).errorCode;
                        if (errorCode == 300) {
                            Log.e("MeetingBodyViewModel", "切换文档失败，权限不足");
                        } else if (errorCode == 301) {
                            Log.e("MeetingBodyViewModel", "文档不存在");
                        } else if (errorCode == 0) {
                            if (mainBodyView != null) {
                                mainBodyView.openDocFile();
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void WebSocketMessageCallback_notification(String eventName, Object data) {
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        try {
            switch (eventName) {
                // This notification is only logged and triggers no update here.
                case "meeting.user.list.update": {
                    LogUtil.i(TAG, "WSS_NOTIFY WS_EVENT_MEETING_USER_LIST_UPDATE");
                    break;
                }
                case "user.update": {
                    LogUtil.i(TAG, "WSS_NOTIFY WS_EVENT_USER_UPDATE");
                    // Action 2 updates the member and returns early, before the video-session
                    // clean-up. Action 1 updates the member after clean-up and auto-subscribe.
                    // Action 0 refreshes remote video or state. Other actions only run clean-up
                    // and auto-subscribe.
                    UserUpdateNotification userUpdateNotification = (UserUpdateNotification) data;
                    if (userUpdateNotification.data == null) {
                        return;
                    }
                    MeetingUser user = userUpdateNotification.data.user;
                    int itemUpdateType = userUpdateNotification.data.itemUpdateType;
                    long userUpdateAction = userUpdateNotification.data.action;
                    LogUtil.d(TAG, "WS_EVENT_USER_UPDATE: itemUpdateType = " + itemUpdateType + "   userUpdateAction = " + userUpdateAction);
                    if (user != null) {
                        if (userUpdateAction == 2L) {
                            mainBodyView.updateMeetingMember((int) userUpdateAction, user);
                            break;
                        }
                        //音视频状态更新
                        boolean needRefreshVideo = isNeedRefreshVideo(user);
                        LogUtil.d(TAG, "WS_EVENT_USER_UPDATE: needRefreshVideo=" + needRefreshVideo);
                        if (mEngine != null) {
                            mEngine.autoSubScribeRemoteScreenShareStream(user);
                        }
                        //更新会议成员
                        if (userUpdateAction == 1L) {
                            mainBodyView.updateMeetingMember((int) userUpdateAction, user);
                        } else if (userUpdateAction == 0L) {
                            // The local user's own updates under action 0 are skipped, since local
                            // state is not driven by these remote-state calls.
                            if (this.getMeetingData().isCurrentUser(user.agoraUserId)) {
                                LogUtil.d(TAG, "WS_EVENT_USER_UPDATE: is current user");
                                break;
                            }
                            // Bit 0 of itemUpdateType or a rebuilt session sends the video path,
                            // and otherwise the whole mask goes to notifyRemoteStateChanged.
                            // Example: a mask of 3 takes the video path, while a mask of 2 calls
                            // notifyRemoteStateChanged(2, ...).
                            if ((itemUpdateType & 1) != 0 || needRefreshVideo) {
                                mainBodyView.notifyRemoteVideoStateChanged(user.agoraUserId, new MeetingDataBase.RefreshBodyViewFrom("wss", false));
                            } else {
                                mainBodyView.notifyRemoteStateChanged(itemUpdateType, user.agoraUserId, new MeetingDataBase.RefreshBodyViewFrom("wss", false));
                            }
                        }
                    }
                    break;
                }
                case "unjoin.user.update": {
                    Log.i("MeetingBodyViewModel", "收到未加入会议用户信息变化的通知");
                    UnjoinUserUpdateNotification unjoinUserUpdateNotification = (UnjoinUserUpdateNotification) data;
                    if (unjoinUserUpdateNotification == null || unjoinUserUpdateNotification.data == null || meetingInfo == null) {
                        return;
                    }
                    MeetingUnjoinedUser user = unjoinUserUpdateNotification.data.user;
                    // The long action is narrowed to int for the view call.
                    int userUpdateAction = (int) unjoinUserUpdateNotification.data.action;
                    mainBodyView.updateUnjoinMemberInfo(user, userUpdateAction);
                    break;
                }
                case "file.changed": {
                    Log.i("MeetingBodyViewModel", "收到文件改变的通知");
                    NotificationFileChanged fileChanged = (NotificationFileChanged) data;
                    if (mainBodyView != null) {
                        mainBodyView.notifyFileChanged(fileChanged);
                    }
                    break;
                }
                case "meeting.host.changed": {
                    Log.i("MeetingBodyViewModel", "收到会议主持人改变的通知");
                    // Only a local grid refresh happens now. The full member-list reload waits for
                    // the next meeting.get.info response.
                    needRefreshUserList = true;
                    if (mainBodyView != null) {
                        mainBodyView.memberGridLocalRefresh();
                    }
                    break;
                }
                case "meeting.speaker.changed": {
                    Log.i("MeetingBodyViewModel", "收到会议演示者改变的通知");
                    // Same deferral as the host change, with the doc-follow button also
                    // re-evaluated for the local user.
                    needRefreshUserList = true;
                    if (mainBodyView != null) {
                        mainBodyView.memberGridLocalRefresh();
                        //切换演示者需要更新关注按钮的显示
                        mainBodyView.setDocFollowViewVisible(getMeetingData().isLocalSpeaker());
                    }
                    break;
                }
                case "file.permission.changed": {//文档权限改变需要刷新下文档，用来更新当前文档的权限
                    if (mainBodyView != null) {
                        mainBodyView.refreshDocWebView();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the view must rebuild the user's video. That is the case when there is no
     * session yet but cameraState is 2, or when a session with a nonzero uid is dropped because
     * cameraState is not 2 or the uid differs from agoraUserId. Example: cameraState 2, session
     * uid 7 and agoraUserId 9 remove session 7 and return true.
     */
    private boolean isNeedRefreshVideo(MeetingUser user) {
        SessionManager mSessionManager = getSessionManager();
        boolean b = mSessionManager != null && user.videoSession == null && user.cameraState == 2;
        if (getSessionManager() != null && user.videoSession != null && user.videoSession.getUid() != 0) {
            if (user.cameraState != 2) {
                getSessionManager().removeVideoSession(user.agoraUserId);
                user.removeVideoSession(user.videoSession);
                b = true;
            } else {
                if (user.videoSession.getUid() != user.agoraUserId) {
                    getSessionManager().removeVideoSession(user.videoSession.getUid());
                    user.removeVideoSession(user.videoSession);
                    b = true;
                }
            }
        }
        // A screen session whose uid no longer matches screenAgoraUserId is dropped. This never
        // changes the return value.
        if (user.screenVideoSession != null && user.screenVideoSession.getUid() != user.screenAgoraUserId) {
            getSessionManager().removeVideoSession(user.screenVideoSession.getUid());
            user.screenVideoSession = null;
        }
        return b;
    }

    /**
     * Reuses or creates the session for the uid and unmutes it. The screen-share path runs only
     * for the speaker's screen uid.
     */
    private void onRemoteVideoStart(SessionManager mSessionManager, MeetingInfo meetingInfo, int uid) {
        LogUtil.d("MeetingBodyViewModel", "onRemoteVideoStart uid:" + uid);
        if (mSessionManager == null || meetingInfo == null) {
            return;
        }
        VideoSession session = mSessionManager.createOrGetVideoSessionOfUid(uid);
        if (session != null) {
            session.setMuted(false);
        } else {
            Log.e("MeetingBodyViewModel", "当前用户的videoSession为空");
        }
        if (isCurShareScreen(meetingInfo, uid)) {
            onRemoteVideoStartWithScreenShare(session, meetingInfo);
        }
    }

    private void onRemoteVideoStartWithScreenShare(VideoSession session, MeetingInfo meetingInfo) {
        if (session == null || meetingInfo == null) {
            return;
        }
        // Screen content is rendered in fit mode, and the view then gets event 16.
        session.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT);
        if (mainBodyView != null) {
            mainBodyView.notifyEvent(16, null);
        }
        // The engine's share status is updated only while sharing, and only when the view says the
        // current frame size needs a new layout.
        if (meetingInfo.isSharingScreen) {
            int frameWidth = session.getFrameWidth();
            int frameHeight = session.getFrameHeight();
            if (mainBodyView != null && mainBodyView.mustUpdateScreenShareView(frameWidth, frameHeight)) {
                if (mEngine != null) {
                    mEngine.updateScreenShareStatus(true);
                }
            }
        }
    }

    /**
     * A user with userShowStatus 4 and cameraState 2 keeps the session. All other users lose it,
     * and a screen uid also resets the view's share data.
     */
    private void onRemoteVideoStop(SessionManager mSessionManager, MeetingInfo meetingInfo, int uid) {
        LogUtil.d("MeetingBodyViewModel", "onRemoteVideoStop uid:" + uid);
        if (meetingInfo != null && mSessionManager != null) {
            MeetingUser meetingUser = meetingInfo.getUserByAgoraId(uid);
            if (meetingUser != null && (meetingUser.userShowStatus == 4 && meetingUser.cameraState == 2)) {
                return;
            }
            mSessionManager.removeVideoSession(uid);
            if (isCurShareScreen(meetingInfo, uid)) {
                onRemoteVideoStopWithShareScreen(mSessionManager, meetingInfo, uid);
            }
        }
    }

    private void onRemoteVideoStopWithShareScreen(SessionManager mSessionManager, MeetingInfo meetingInfo, int uid) {
        if (mainBodyView != null) {
            mainBodyView.resetScreenShareData();
        }
    }

    private void refreshList(final int uid) {
        LogUtil.d(TAG, "refreshList uid: " + uid);
        // The view update runs as a task posted through MeetingHandler rather than inline in the
        // RTC callback.
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                if (MeetingBodyViewModel.this.mainBodyView != null) {
                    MeetingBodyViewModel.this.mainBodyView.notifyRemoteVideoStateChanged(uid);
                }
            }
        });
    }

    /**
     * Example trace: samples 5 and then 4 fill the window with two bad values and show tip 1. A
     * following 2 leaves one bad value out of two and hides the tip because 2 is good. A following
     * 0 does neither, so the tip keeps its last state.
     */
    private void handleNetStatusChange(final int oldNetStatus) {
        agoraNetStatusList.add(oldNetStatus);
        while (agoraNetStatusList.size() > warnMaxCount) {
            agoraNetStatusList.removeFirst();
        }
        // Until two samples have arrived, the tip is never shown.
        if (agoraNetStatusList.size() == warnMaxCount) {
            int badNetCount = 0;
            synchronized (agoraNetStatusList) {
                for (int incomeStatus : agoraNetStatusList) {
                    if (MeetingBodyViewModel.badNetList.contains(incomeStatus)) {
                        badNetCount++;
                    }
                }
            }
            // The early return skips the hide check, so a bad window always ends with the tip
            // shown.
            if (this.mEngine != null && badNetCount == warnMaxCount) {
                this.mEngine.showNetStatusTip(1);
                return;
            }
        }
        // A single good sample hides the tip on its own, whatever the rest of the window holds.
        if (MeetingBodyViewModel.goodNetList.contains(oldNetStatus) && this.mEngine != null) {
            this.mEngine.hideNetStatusTip(1);
        }
    }
}
