/*
 * Drives the signalling websocket for a chat call. joinMeeting builds the meeting socket URL from
 * the access code, device and server settings, then either opens it directly or first asks
 * ApiServer for a bridge signature and hands the unfinished builder to BridgeSignCallback. The
 * request methods turn call actions into JSON commands sent through websocketApiHelper. That
 * helper exists only between createWebSocket and a close, so each method checks it first and
 * otherwise does nothing or returns false. Close outcomes go to the main-thread handler, which
 * reports them to lifecycleService through ChatCallListener, either at once when the close request
 * failed or after a two-second timeout. The user id prefers connectData and the access code
 * prefers callParams, each falling back to DataEngine.
 */
package app.bridge;

import callqueue.CallSocketCallback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleService;

import app.log.DebugLogger;
import app.meeting.websocket.MeetingWebsocketApi;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet;
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingSpeakerSet;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingShareSet;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.URIBuilder;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;

import com.google.gson.Gson;

import java.util.HashMap;

public final class ChatCallWssController extends ChatCallController {
    /**
     * Static, so whichever constructor ran last sets the tag that every instance logs with.
     */
    public static String TAG = "ChatCallWSSCtrl";
    /**
     * Used only to serialize the microphone and share commands, which are written straight to
     * webSocketManager rather than through websocketApiHelper.
     */
    public final Gson gson = new Gson();
    /**
     * Socket tag suffix; null makes createWebSocket use "chatCall", and the int constructor sets
     * "callQueue".
     */
    public String tagSuffix = null;

    /**
     * Created together with websocketApiHelper in createWebSocket and cleared together by both
     * close methods; null means no socket is open and sends are skipped.
     */
    public MeetingWebSocketManager webSocketManager;
    public MeetingWebsocketApi websocketApiHelper;
    /**
     * Preferred socket callback; when null, createWebSocket falls back to the one DataEngine
     * supplies.
     */
    public CallSocketCallback socketCallback;
    /**
     * Receives close results from the handler and must implement ChatCallListener, because
     * handleMessage casts it; only forceCloseWebSocket clears it, after which queued messages are
     * ignored.
     */
    public LifecycleService lifecycleService;
    /**
     * Supplies the access code, the action taken on init, and the outgoing, group and meeting
     * single chat flags; joinMeeting reads isOut() from it, so it must be set before that call.
     */
    public StartChatCallHelper.CallParams callParams;

    /**
     * Set through setConnectData; when present, its user_id takes priority over DataEngine's local
     * user id.
     */
    public ResponseWssConnectSuccess.DataBean connectData;

    /**
     * Bumped by joinMeeting and by every close, so a bridge sign that returns after a newer open or
     * a close opens no socket.
     */
    public int openGeneration = 0;

    public ChatCallWssController() {
        // Leaves tagSuffix null, so the socket tag suffix becomes chatCall.
        TAG = "ChatCallWSSCtrl-null";
    }

    /**
     * callQueue 场景的构造方法，socket tag 后缀为 callQueue
     */
    public ChatCallWssController(int type) {
        TAG = "ChatCallWSSCtrl-callQueue";
        this.tagSuffix = "callQueue";
    }

    public void setConnectData(ResponseWssConnectSuccess.DataBean connectData) {
        this.connectData = connectData;
    }

    /**
     * Takes the access code from callParams and, when that is null or empty, from the meeting info
     * held by DataEngine; returns null if neither has one. Each call logs the result, so every
     * caller below adds a log line.
     */
    public String getAccessCode2() {
        String accessCode = null;
        if (callParams != null) {
            accessCode = callParams.accessCode;
        }
        if (TextUtils.isEmpty(accessCode)) {
            NotifyBeanBus bean = DataEngine.INSTANCE.getDataHelper().getMeetingInfo();
            if (bean != null && bean.getData() != null) {
                // The meeting info payload is cast to MeetingInfoBus.MeetingInfo, so a payload of
                // another type would throw ClassCastException here.
                accessCode = ((MeetingInfoBus.MeetingInfo) bean.getData()).getAccessCode();
            }
        }
        StringPairLogger.logConcat("accessCode is ", accessCode, TAG);
        return accessCode;
    }

    @Override
    public MeetingWebsocketApi getWebsocketApiHelper() {
        return websocketApiHelper;
    }


    /**
     * Any open socket is closed first, which also bumps openGeneration and drops pending handler
     * messages such as a scheduled close timeout; then a fresh manager and API helper are built
     * for the url.
     */
    @Override
    public void createWebSocket(String url) {
        closeWebSocket();
        SocketInitParams socketInitParams = new SocketInitParams("ws.ping", "MeetingWebSocket", false, "");
        if (TextUtils.isEmpty(tagSuffix)) {
            socketInitParams.setTagSuffix("chatCall");
        } else {
            socketInitParams.setTagSuffix(tagSuffix);
        }
        webSocketManager = new MeetingWebSocketManager(socketInitParams);
        // The adapter type lets either the call queue callback or DataEngine's chat call callback
        // receive socket events.
        MeetingSocketCallBackAdapter callBack = socketCallback;
        if(callBack == null){
            callBack = DataEngine.INSTANCE.getChatCallSocketCallBack();
        }
        webSocketManager.createWebSocket(url, callBack);
        // The helper wraps the new manager, so the request methods start sending only once this
        // line has run.
        websocketApiHelper = new MeetingWebsocketApi(webSocketManager);
    }

    @Override
    public void joinMeeting(CreateMeetingInfo info) {
        if (info == null) {
            LogUtil.d(TAG, "joinMeeting | result is null");
        } else {
            StringBuilderLogger.logAppended(new StringBuilder("joinMeeting | bs = ").append(info.bridge_session).append("   bsig = "),
                    info.bridge_signature, TAG);
        }
        TimeTool.getInstance().mark("ChatCall-WSSCtrl -> createWebSocket()");
        openGeneration++;
        CommonApp app = CommonApp.INSTANCE;
        LogUtil.i(TAG,
                "createWebSocket |   isPrivatization = " + app.isPrivatization() + "  isBridge = " + app.isBridge());
        String accessCode = getAccessCode2();
        String deviceId = MeetingSDKApp.getInstance().getDeviceId();
        LogUtil.d(TAG, "createWebSocket | deviceId is = " + deviceId);
        // Example: with accessCode "abc" the path becomes getPath() plus "/api/v3/meeting/abc/sc",
        // followed by package_name, device_id, kmt_channel, server_repo, server_branch and
        // version=2.0 as query parameters. A null access code would be concatenated as the text
        // "null".
        URIBuilder builder = URIBuilder.create().scheme(getWebSocketScheme()).encodedAuthority(getAuthority())
                .path(getPath() + "/api/v3/meeting/" + accessCode + "/sc")
                .appendQueryParameter("package_name", AppUtil.getApp().getPackageName())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("kmt_channel", ChannelUtil.Companion.getChannelToSDK().getChannel())
                .appendQueryParameter("server_repo", ApiServer.getInstance().getServerRepo())
                .appendQueryParameter("server_branch", ApiServer.getInstance().getServerBranch())
                .appendQueryParameter("version", "2.0");
        // Outgoing calls add scene_ex=2 to the query; incoming calls omit it.
        if (callParams.isOut()) {
            builder.appendQueryParameter("scene_ex", "2");
        }
        if (app.isBridge()) {
            // 桥接模式需先获取签名，再由回调建立连接
            String requestPath = "/api/v3/meeting/" + accessCode + "/sc";
            StringPairLogger.logConcat("createWebSocket go to bridge requestPath = ", requestPath, TAG);
            Log.d(TAG, "createWebSocket go to bridge requestPath = " + requestPath);
            // The partly built URI and this controller go to BridgeSignCallback, so the query
            // parameters above are already fixed when the signature returns.
            ApiServer.getInstance().getBridgeSign(requestPath, new BridgeSignCallback(this, builder), TAG);
        } else {
            LogUtil.d(TAG, "createWebSocket go to normal");
            Log.d(TAG, "createWebSocket go to normal");
            String url = builder.build();
            StringPairLogger.logConcat("createWebSocket | url = ", url, TAG);
            Log.d(TAG, "createWebSocket | url = " + url);
            // Non-bridge mode connects from here through createWebSocket, which closes any
            // previous socket first.
            createWebSocket(url);
        }
    }

    @Override
    public void reconnectRightNow() {
        // Does nothing when no socket has been created or after a close, since both close methods
        // null the manager.
        if (webSocketManager != null) {
            webSocketManager.reconnectRightNow();
        }
    }

    @Override
    public void closeWebSocket() {
        openGeneration++;
        if (webSocketManager == null) {
            return;
        }
        // Closes with true and keeps lifecycleService, unlike forceCloseWebSocket, so close
        // messages posted later can still reach the service.
        webSocketManager.closeWebSocket(true);
        webSocketManager = null;
        websocketApiHelper = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void forceCloseWebSocket() {
        openGeneration++;
        if (webSocketManager == null) {
            return;
        }
        webSocketManager.forceCloseWebSocket();
        webSocketManager = null;
        websocketApiHelper = null;
        lifecycleService = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int sendWebSocketMessage(String message) {
        if (webSocketManager == null) {
            return -100001;
        }
        boolean send = webSocketManager.sendWebSocketMessage(message);
        return send ? 0 : -100000;
    }

    //////////////// request start ////////////////////////////
    @Override
    public void requestInitData() {
        // Nothing is requested unless callParams is set and a socket has been created. The access
        // code is the one the socket was opened with, falling back to the meeting info.
        if (callParams != null && websocketApiHelper != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            // Group and meeting single chats skip the token request here. Other calls ask for a
            // token only when DataEngine holds no RTC info yet.
            if (callParams.isGroupChat() || callParams.isMeetingSingleChat()) {
                LogUtil.d(TAG, "isGroup Chat call, not request RtcToken ,until wait enter meeting");
            } else {
                NotifyBeanBus bean = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
                if (bean == null || bean.getData() == null) {
                    // rtcToken为空，需要请求
                    RequestCommonCommand command = new RequestCommonCommand<>();
                    command.command = "rtc.token.get";
                    HashMap<String, Object> args = new HashMap<>();
                    command.args = args;
                    args.put("user_id", userId);
                    args.put("access_code", accessCode);
                    // Sent before the meeting info and user list requests, so the token request
                    // leaves first on the socket.
                    websocketApiHelper.sendCommand(command);
                }
            }


            DebugLogger.logConcatenated("request Init data, accessCode = ", accessCode, ", localUserId = ", userId, TAG);
            // Meeting info and the user list are requested on every init, whatever the call type.
            websocketApiHelper.requestMeetingInfo(accessCode, userId);
            websocketApiHelper.requestUserList(accessCode, userId);

            // If the RTC channel was joined before the socket came up, the rtc join request is
            // sent now through notifyJoinedRtc.
            if (isJoinChannel()) {
                // 已加入频道，通知已入会
                notifyJoinedRtc();
            }

            int action = callParams.action;
            boolean isCallOut = callParams.isOut();
            LogUtil.d(TAG, "requestInitData action = " + action + "    callOut = " + isCallOut);
            // Only incoming calls act on the action: 1 sends the invite accept, 2 the invite
            // refuse, and either value is then passed to ChatCallManager. An outgoing call or any
            // other value sends nothing. Example: action 2 with isOut() false calls
            // refuseGroupCall, which also schedules the two-second close timeout.
            if (action == 1 && !isCallOut) {
                // 接受群聊邀请
                acceptGroupCall();
                ChatCallManager.getInstance().invokeCallBackAction(action);
            } else if (action == 2 && !isCallOut) {
                // 拒绝群聊邀请
                refuseGroupCall();
                ChatCallManager.getInstance().invokeCallBackAction(action);
            }
        }
    }

    @Override
    public void sendRequestUserList() {
        if (websocketApiHelper != null) {
            websocketApiHelper.requestUserList(getAccessCode2(), getLocalUserId());
        }
    }

    @Override
    public void sendRequestFileCheck(long fileId, long groupId) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "file.check";
            args.put("file_id", fileId);
            args.put("group_id", groupId);
            api.sendCommand(command);
        }
    }

    @Override
    public void sendRequestRtcTokenGet() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "rtc.token.get";
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            args.put("user_id", userId);
            args.put("access_code", accessCode);
            api.sendCommand(command);
        }
    }

    @Override
    public void sendRequestMeetingLeave() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            String accessCode = getAccessCode2();
            long agoraUserId = getLocalAgoraUid();
            String userId = getLocalUserId();
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "user.leave";
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            args.put("agora_user_id", agoraUserId);
            args.put("user_id", userId);
            args.put("access_code", accessCode);
            api.sendCommand(command);
        }
    }

    @Override
    public boolean sendRequestMeetingGetInfo() {
        if (websocketApiHelper == null) {
            return false;
        }
        return websocketApiHelper.requestMeetingInfo(getAccessCode2(), getLocalUserId());
    }

    @Override
    public boolean sendMeetingHostSetRequest(String userId) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return false;
        }
        return api.requestSetHost(userId);
    }

    @Override
    public boolean sendRequestMeetingSpeakerSet(String userId) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return false;
        }
        RequestMeetingSpeakerSet request = new RequestMeetingSpeakerSet();
        request.args = new RequestMeetingSpeakerSet.ArgsBean();
        request.args.speaker = userId;
        return api.sendCommand(request);
    }

    @Override
    public void uploadUserName(String name, String userId) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        RequestCommonCommand command = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        command.args = args;
        command.command = "user.rename";
        args.put("name", name);
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        api.sendCommand(command);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadMicStatus(int status) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        int agoraUserId = getLocalAgoraUid();
        String userId = getLocalUserId();
        // While disconnected the state is dropped, not queued; the speaker, camera and audio
        // reports below follow the same rule.
        if (api.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "rtc.mic.state";
            args.put("access_code", accessCode);
            args.put("agora_user_id", agoraUserId);
            args.put("user_id", userId);
            args.put("state", status);
            api.sendCommand(command);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadSpeakerStatus(int status) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        int agoraUserId = getLocalAgoraUid();
        String userId = getLocalUserId();
        if (api.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "rtc.loudspeaker.state";
            args.put("access_code", accessCode);
            args.put("agora_user_id", agoraUserId);
            args.put("user_id", userId);
            args.put("state", status);
            api.sendCommand(command);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadCameraStatus(int status) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        int agoraUserId = getLocalAgoraUid();
        String userId = getLocalUserId();
        if (api.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "rtc.camera.state";
            args.put("access_code", accessCode);
            args.put("agora_user_id", agoraUserId);
            args.put("user_id", userId);
            args.put("state", status);
            api.sendCommand(command);
        }
    }

    @Override
    public void uploadNetStatus(int status) {
        // Zero and anything above 6 return here without sending. Example: 3 is sent as state 3,
        // while 0 or 7 is dropped.
        if (status > 6 || status == 0) {
            return;
        }
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        String userId = getLocalUserId();
        int agoraUserId = getLocalAgoraUid();
        // Unlike the state reports above, the network state is sent without checking isConnected.
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.command = "user.network";
        HashMap<String, Object> args = new HashMap<>();
        command.args = args;
        args.put("agora_user_id", agoraUserId);
        args.put("user_id", userId);
        args.put("state", status);
        args.put("access_code", accessCode);
        api.sendCommand(command);
    }

    @Override
    public void uploadAudioStatus(int status) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        String accessCode = getAccessCode2();
        int agoraUserId = getLocalAgoraUid();
        String userId = getLocalUserId();
        if (api.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "rtc.audio.state";
            args.put("access_code", accessCode);
            args.put("agora_user_id", agoraUserId);
            args.put("user_id", userId);
            args.put("state", status);
            api.sendCommand(command);
        }
    }

    /**
     * If the close request was not sent, message 1021 carrying the scene is posted at once; in
     * every case message 1022 follows after 2000 ms as a timeout. Example: sendSuccess false gives
     * closeCallWithCode(scene.code) right away and closeCallTimeout two seconds later.
     */
    public void postCloseScene(Constant.ChatCallCloseScene scene, boolean sendSuccess) {
       if(!sendSuccess){
           Message message = handler.obtainMessage(1021);
           message.obj = scene;
           handler.sendMessage(message);
       }
        handler.sendEmptyMessageDelayed(1022, 2000L);
    }


    @Override
    public void cancelCallReason(Constant.ChatCallCloseScene scene) {
        MeetingWebsocketApi api = websocketApiHelper;
        boolean sendSuccess = false;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            sendSuccess = api.requestMeetingCloseWithScene(scene.code, accessCode, userId);
        }
        postCloseScene(scene, sendSuccess);
    }

    @Override
    public void sendRequestMeetingClose() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            api.requestMeetingClose(getAccessCode2(), getLocalUserId());
        }
    }

    @Override
    public void sendRequestDOCOpen(long fileId, int fileType) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "file.open";
            args.put("file_id", fileId);
            args.put("file_type", fileType);
            api.sendCommand(command);
        }
    }

    @Override
    public void sendRequestDOCOpenNew(long fileId, int fileType, long groupId, String docType) {

    }

    @Override
    public void sendRequestDOCPermissionChange(long fileId, int fileType) {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            command.args = args;
            command.command = "file.permission.update";
            args.put("file_id", fileId);
            args.put("file_type", fileType);
            args.put("access_code", accessCode);
            args.put("user_id", userId);
            api.sendCommand(command);
        }
    }

    @Override
    public void sendRequestDocPermissionUpdate(long fileId, long groupId, String fileType) {

    }

    @Override
    public boolean sendRequestRtcTokenRenew() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            Log.e(TAG, "WebSocketApiHelper is null");
            return false;
        }
        DataEngine dataEngine = DataEngine.INSTANCE;
        dataEngine.getDataHelper().getAgoraAppID();
        String agoraChannel = dataEngine.getDataHelper().getAgoraChannel();
        int agoraUid = getLocalAgoraUid();
        return api.requestRtcTokenRenew(agoraUid, agoraChannel);
    }

    @Override
    public void notifyJoinedRtc() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            String accessCode = getAccessCode2();
            api.requestRtcJoin(getLocalAgoraUid(), accessCode, getLocalUserId());
        }
    }

    @Override
    public void leaveMeeting() {
        Log.i(TAG, "leaveMeeting");
        forceCloseWebSocket();    // 直接强制断开
    }

    @Override
    public void destroyMeeting() {
        LogUtil.d(TAG, "destroyMeeting() called");
        closeWebSocket();      // 关闭会议，手动断开
    }

    @Override
    public boolean requestRecordAIApplyList(String meetingId) {
        return false;
    }

    @Override
    public boolean approveStartRecord(String meetingId, String userId, boolean movable, boolean isAudioRecord) {
        return false;
    }

    @Override
    public void sendAllMicroPhoneOffExcludeHostAndSpeaker() {
        try {
            if (webSocketManager == null) {
                return;
            }
            RequestMeetingMicroPhoneSet meetingMicroPhoneSet = new RequestMeetingMicroPhoneSet();
            meetingMicroPhoneSet.command = "permission.set.audience.rtc.mute";
            RequestMeetingMicroPhoneSet.MeetingMicroPhoneArgs microPhoneArgs = new RequestMeetingMicroPhoneSet.MeetingMicroPhoneArgs();
            meetingMicroPhoneSet.args = microPhoneArgs;
            String json = gson.toJson(meetingMicroPhoneSet);
            webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAllShareForbiddenExcludeHostAndSpeaker() {
        try {
            if (webSocketManager == null) {
                return;
            }
            MeetingShareSet shareSet = new MeetingShareSet();
            shareSet.command = "meeting.share.set";
            MeetingShareSet.MeetingShareSetArgs shareSetArgs = new MeetingShareSet.MeetingShareSetArgs();
            shareSet.args = shareSetArgs;
            String json = gson.toJson(shareSet);
            webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acceptCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null || !api.isConnected()) {
            return;
        }
        try {
            LogUtil.d("WebsocketApiHelper", "sendAcceptCallMsg()");
            RequestCommonCommand acceptMsg = new RequestIdCommonCommand<>();
            acceptMsg.command = "user.single.chat.agree";
            acceptMsg.args = new HashMap<>();
            api.sendCommand(acceptMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refuseCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        boolean sendSuccess = false;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            sendSuccess = api.requestMeetingCloseWithScene(Constant.ChatCallCloseScene.Refuse.code, accessCode, userId);
        }
        postCloseScene(Constant.ChatCallCloseScene.Refuse, sendSuccess);
    }

    @Override
    public void cancelCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        boolean sendSuccess = false;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            sendSuccess = api.requestMeetingCloseWithScene(Constant.ChatCallCloseScene.Cancel.code, accessCode, userId);
        }
        postCloseScene(Constant.ChatCallCloseScene.Cancel, sendSuccess);
    }

    @Override
    public void hangUpCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        boolean sendSuccess = false;
        if (api != null) {
            String accessCode = getAccessCode2();
            String userId = getLocalUserId();
            sendSuccess = api.requestMeetingCloseWithScene(Constant.ChatCallCloseScene.Normal.code, accessCode, userId);
        }
        postCloseScene(Constant.ChatCallCloseScene.Normal, sendSuccess);
    }

    @Override
    public void refuseGroupCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api != null) {
            getAccessCode2();
            getLocalUserId();
            if (api.isConnected()) {
                LogUtil.d("WebsocketApiHelper", "sendGroupRefuseCallMsg()");
                RequestCommonCommand command = new RequestIdCommonCommand<>();
                command.args = new HashMap<>();
                command.command = "user.invite.refuse";
                api.sendCommand(command);
            }
        }
        handler.sendEmptyMessageDelayed(1022, 2000L);
    }

    @Override
    public void acceptGroupCall() {
        MeetingWebsocketApi api = websocketApiHelper;
        if (api == null) {
            return;
        }
        getAccessCode2();
        getLocalUserId();
        if (api.isConnected()) {
            LogUtil.d("WebsocketApiHelper", "sendGroupAcceptCallMsg()");
            RequestCommonCommand command = new RequestIdCommonCommand<>();
            command.args = new HashMap<>();
            command.command = "user.invite.agree";
            api.sendCommand(command);
        }
    }

    @Override
    public int getLocalAgoraUid() {
        NotifyBeanBus bean = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
        if (bean != null && bean.getData() != null) {
            String agoraUid = String.valueOf(((RtcDetailInfoBus.RtcInfo) bean.getData()).getLocalAgoraUid());
            return CommonUtil.parseInt(agoraUid, -1);
        }
        return -1;
    }

    @Override
    public String getLocalUserId() {
        if (connectData != null) {
            return connectData.user_id;
        }
        return DataEngine.INSTANCE.getDataHelper().getLocalUserId();
    }
    //////////////// request end ////////////////////////////

    //////////////// 处理业务 start ////////////////////////////

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, and every message is dropped once lifecycleService is null.
        // Message 1021 reports a failed close request with its scene code; message 1022 reports
        // the close timeout.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(lifecycleService == null){
                return;
            }
            switch (msg.what) {
                case 1021:
                    LogUtil.d(TAG, "msg what to httpRequestCloseChatCall()");
                    // Messages without a ChatCallCloseScene object are ignored.
                    if(msg.obj instanceof Constant.ChatCallCloseScene){
                        Constant.ChatCallCloseScene reason = (Constant.ChatCallCloseScene) msg.obj;
                        ((ChatCallListener) lifecycleService).closeCallWithCode(reason.code);
                    }
                    break;
                case 1022:
                    LogUtil.d(TAG, "msg what to closeChatCallTimeout()");
                    ((ChatCallListener) lifecycleService).closeCallTimeout();
                    break;
            }
        }
    };

    /**
     * 由 LifecycleService 实现，接收关闭通话的回调
     */
    public interface ChatCallListener {
        /**
         * Called by the handler two seconds after any close request or group refusal, unless a
         * close removed the message first.
         */
        void closeCallTimeout();
        /**
         * Called at once with the scene's code when the close request could not be sent.
         */
        void closeCallWithCode(int code);
    }


}
