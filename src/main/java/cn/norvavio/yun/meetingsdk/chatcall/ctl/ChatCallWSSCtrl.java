/*
 * Runs the websocket for a chat call. It builds the connection URL from the call parameters, the
 * access code and device data, fetching a bridge signature first when bridging is on. It then
 * opens a MeetingWebSocketManager and wraps a WebsocketApiHelper around it. Most request methods
 * become helper calls that combine the access code with the local user and RTC ids, and they do
 * nothing while no socket is open. After a close command, a main-thread handler asks the timeout
 * callback to close the call itself if sending failed, and reports a timeout two seconds later.
 * setCallParams must be called before opening.
 */
package cn.norvavio.yun.meetingsdk.chatcall.ctl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet;
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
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
import cn.norvavio.yun.meetingsdk.bean.meeting.BridgeSignBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.callqueue.CallSocketMessageCallback;
import cn.norvavio.yun.meetingsdk.common.business.WebsocketApiHelper;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.ChatCallSocketHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import com.google.gson.Gson;

import java.util.List;

public class ChatCallWSSCtrl extends ChatCallBaseWssCtrl {

    /**
     * Static, so every instance shares it, and each constructor sets it again from the base tag.
     * The most recently created instance's suffix is the one in use.
     */
    public static String logTag = "ChatCallWSSCtrl";
    private static final String BASE_LOG_TAG = "ChatCallWSSCtrl";

    /**
     * When set before the socket is created, this replaces DataEngine's shared chat-call socket
     * callback for that socket. Setting it later only affects the next socket.
     */
    private CallSocketMessageCallback socketMessageCallback;
    /**
     * Receives the handler's close-request and close-timeout messages. While it is null, both
     * messages are dropped.
     */
    private ChatCallTimeOutCallback timeOutCallback;
    private MeetingWebSocketManager webSocketManager;
    private WebsocketApiHelper websocketApiHelper;
    private StartChatCallHelper.CallParams callParams; // 创建ws链接传所必要参数包装
    private String tagSuffix = null;
    /**
     * Counts every open and close. A bridge-signature reply that arrives after the count has moved
     * on is ignored.
     */
    private int openGeneration = 0;
    /**
     * Connection data set from outside. Once it is non-null, its user_id is the local user id in
     * every request.
     */
    private ResponseWssConnectSuccess.DataBean connectData;

    /**
     * onCloseRequested gets the scene code when a close command could not be sent over the socket.
     * onCloseTimeout fires two seconds after a close command unless pending messages are cleared
     * first.
     */
    public interface ChatCallTimeOutCallback {
        void onCloseRequested(int closeCode);

        void onCloseTimeout();
    }

    public ChatCallWSSCtrl(IMeetingEngine localEngine) {
        super(localEngine);
        // No suffix is given here, so the base tag is used.
        logTag = BASE_LOG_TAG;
    }

    /**
     * For example, suffix "x" gives the static log tag "ChatCallWSSCtrl-x". The same suffix is
     * passed to the socket manager in place of "chatCall".
     */
    public ChatCallWSSCtrl(IMeetingEngine localEngine, String tagSuffix) {
        super(localEngine);
        this.logTag = BASE_LOG_TAG+"-"+tagSuffix;
        this.tagSuffix = tagSuffix;
    }

    /**
     * callParams must be set before this runs, since isOut is read from it directly. The socket
     * opens right away, or only after the bridge signature reply when bridging is on.
     */
    public void openWebSocket() {
        TimeTool.getInstance().mark("ChatCall-WSSCtrl -> createWebSocket()");
        // This value is captured for the async bridge reply. Any later open, close or force close
        // changes openGeneration, so the reply can detect that it is stale.
        final int generation = ++openGeneration;
        LogUtil.i(logTag, "createWebSocket |" +
                "   isPrivatization = " + CommonApp.INSTANCE.isPrivatization() +
                "  isBridge = " + CommonApp.INSTANCE.isBridge());
        // Can be null when neither the call parameters nor the stored meeting info supply a code.
        String accessCode = getAccessCode2();
        String deviceId = MeetingSDKApp.getInstance().getDeviceId();
        LogUtil.d(logTag, "createWebSocket | deviceId is = " + deviceId);
        URIBuilder builder = URIBuilder.create()
                .scheme(getWebSocketScheme())
                .encodedAuthority(getAuthority())
                .path(getPath() + "/api/v3/meeting/" + accessCode + "/sc")
                .appendQueryParameter("package_name", AppUtil.getApp().getPackageName())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("channel", ChannelUtil.Companion.getChannelToSDK().getChannel())
                .appendQueryParameter("server_repo", ApiServer.getInstance().getServerRepo())
                .appendQueryParameter("server_branch", ApiServer.getInstance().getServerBranch())
                .appendQueryParameter("version", "2.0");
        if (callParams.isOut()) { //只在呼出时有效
            builder.appendQueryParameter("scene_ex", "2");
        }
        boolean isBridge = CommonApp.INSTANCE.isBridge();
        if (isBridge) {
            // The signature is requested for the bare path without the query string. The returned
            // session and signature are then added as the bs and bsig parameters.
            String requestPath = "/api/v3/meeting/" + accessCode + "/sc";
            LogUtil.d(logTag, "createWebSocket go to bridge requestPath = " + requestPath);
            Log.d(logTag, "createWebSocket go to bridge requestPath = " + requestPath);
            ApiServer.getInstance().getBridgeSign(requestPath, new HttpCallback<BridgeSignBean>() {

                @Override
                public void onFailed(int requestCode, int errorCode, String errorMsg) {
                    // A failed signature request is only logged, so no socket is opened in this
                    // case.
                    super.onFailed(requestCode, errorCode, errorMsg);
                    LogUtil.d(logTag, "getBridgeSign request fail errorCode = " + errorCode + "   errorMsg = " + errorMsg);
                }

                @Override
                public void onSucceed(int requestCode, BridgeSignBean response) {
                    super.onSucceed(requestCode, response);
                    LogUtil.d(logTag, "getBridgeSign request success response = " + (response == null ? "null" : response.toString()));
                    // For example, open (generation 1) and then closeWebSocket (count 2): the late
                    // reply for generation 1 returns here without opening a socket.
                    if (generation != openGeneration) return;
                    if (response != null) {
                        // A null session or signature is sent as an empty parameter instead of
                        // being dropped. A null response opens nothing at all.
                        builder.appendQueryParameter("bs", response.bridge_session == null ? "" : response.bridge_session);
                        builder.appendQueryParameter("bsig", response.bridge_signature == null ? "" : response.bridge_signature);
                        String url = builder.build();
                        LogUtil.d(logTag, "createWebSocket | url = " + url);
                        Log.d(logTag, "createWebSocket | url = " + url);
                        createWebSocket(url);
                    }
                }
            }, logTag);

        } else {
            LogUtil.d(logTag, "createWebSocket go to normal");
            Log.d(logTag, "createWebSocket go to normal");
            String url = builder.build();
            LogUtil.d(logTag, "createWebSocket | url = " + url);
            Log.d(logTag, "createWebSocket | url = " + url);
            createWebSocket(url);
        }
    }


    @Override
    public void createWebSocket(String openUrl) {
        // Closing first keeps a single manager alive. It also clears pending handler messages, so
        // reopening cancels any outstanding close timeout. The generation bump here comes after
        // the bridge check, so it does not block the open in progress.
        closeWebSocket();
        SocketInitParams socketInitParams = new SocketInitParams();
        // The first constructor leaves tagSuffix null, which falls back to "chatCall".
        if(TextUtils.isEmpty(tagSuffix)){
            socketInitParams.setTagSuffix("chatCall");
        }else{
            socketInitParams.setTagSuffix(tagSuffix);
        }
        webSocketManager = new MeetingWebSocketManager(socketInitParams);
        MeetingSocketCallBackAdapter mWebSocketCallback = socketMessageCallback != null ? socketMessageCallback : DataEngine.INSTANCE.getChatCallSocketCallBack() ;
        webSocketManager.createWebSocket(openUrl, mWebSocketCallback);
        // The helper is rebuilt for each new manager, so helpers from an older socket are never
        // reused.
        websocketApiHelper = new WebsocketApiHelper(webSocketManager);
    }

    /**
     * Shared by the two bulk permission commands, which serialise their requests directly instead
     * of going through the helper.
     */
    private final Gson gson = new Gson();
    /**
     * Prefers the access code from the call parameters. It falls back to the access code in
     * DataEngine's stored meeting info when the first is null or empty.
     */
    private String getAccessCode2() {
        String accessCode = null;
        if(callParams != null){
            accessCode = callParams.accessCode;
        }
        if(TextUtils.isEmpty(accessCode)){
            NotifyBeanBus meetingInfo = DataEngine.INSTANCE.getDataHelper().getMeetingInfo();
            if (meetingInfo != null && meetingInfo.getData() != null) {
                accessCode = ((MeetingInfoBus.MeetingInfo) meetingInfo.getData()).getAccessCode();
            }
        }
        LogUtil.d(logTag, "accessCode is " + accessCode);
        return accessCode;
    }

    @Override
    public String getLocalUserId() {
        // Connect data, once set, wins over the id held by DataEngine's data helper.
        if (connectData != null){
            return connectData.user_id;
        }
        return DataEngine.INSTANCE.getDataHelper().getLocalUserId_2();
    }

    public String getAgoraChannel2() {
        return DataEngine.INSTANCE.getDataHelper().getAgoraChannel();
    }


    @Override
    public int getLocalAgoraUid() {
        // Stays -1 when there is no RTC info or no data in it. Otherwise the stored string is
        // parsed, with -1 given as the parse default.
        int agora_uid = -1;
        NotifyBeanBus rtcInfo = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
        if (rtcInfo != null && rtcInfo.getData() != null) {
            String localAgoraUid = ((RtcDetailInfoBus.RtcInfo) rtcInfo.getData()).getLocalAgoraUid();
            agora_uid = CommonUtil.parseInt(localAgoraUid, -1);
        }
        return agora_uid;
    }

    public String getAgoraAppId() {
        return DataEngine.INSTANCE.getDataHelper().getAgoraAppID();
    }



    @Override
    public WebsocketApiHelper getWebsocketApiHelper() {
        return websocketApiHelper;
    }

    @Override
    public int sendWebSocketMessage(String message) {
        // Return codes: -100001 when no socket exists, -100000 when the manager reports that the
        // send failed, and 0 on success.
        if(webSocketManager == null) return -100001;
        boolean isSuccess = webSocketManager.sendWebSocketMessage(message);
        if(isSuccess){
            return 0;
        }else{
            return -100000;
        }
    }

    @Override
    public void forceCloseWebSocket() {
        // The count is bumped before the null check, so a pending bridge reply is discarded even
        // when no socket has been created yet.
        openGeneration++;
        if(webSocketManager == null) return;
        webSocketManager.forceCloseWebSocket();
        webSocketManager = null;
        websocketApiHelper = null;
        // Unlike closeWebSocket, this also drops the timeout callback, so any close messages still
        // queued are ignored.
        timeOutCallback = null;
        // Pending messages are cleared only when a socket existed, because both close methods
        // return early otherwise.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void closeWebSocket() {
        openGeneration++;
        if(webSocketManager == null) return;
        // The graceful close keeps timeOutCallback, so a later close sequence can still report to
        // it.
        webSocketManager.closeWebSocket(true);
        webSocketManager = null;
        websocketApiHelper = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reconnectRightNow(){
        if(webSocketManager != null){
            webSocketManager.reconnectRightNow();
        }
    }


    @Override
    public void sendRequestFileCheck(long userId, long fileId) {
        if(websocketApiHelper != null){
            websocketApiHelper.checkFile(userId, fileId);
        }
    }

    @Override
    public boolean sendRequestMeetingGetInfo() {
        if(websocketApiHelper == null) return false;
        return websocketApiHelper.requestMeetingInfo(getAccessCode2(), getLocalUserId());
    }

    @Override
    public void sendRequestUserList() {
        if(websocketApiHelper != null){
            websocketApiHelper.getUserList(getAccessCode2(),getLocalUserId());
        }
    }

    @Override
    public void destroyMeeting() {
        LogUtil.d(logTag, "destroyMeeting() called");
        // Closes gracefully. leaveMeeting force-closes instead and also drops the timeout
        // callback.
        closeWebSocket();
    }

    @Override
    public void refuseGroupCall() {
        if(websocketApiHelper != null) {
            websocketApiHelper.refuseGroupInvite(getAccessCode2(), getLocalUserId());
        }
        // The send result is not checked here, so only the two-second timeout is scheduled, never
        // the immediate close request.
        handler.sendEmptyMessageDelayed(1022, 2000);
    }

    @Override
    public void refuseCall() {
        boolean hasSend = false;
        if(websocketApiHelper != null){
            hasSend = websocketApiHelper.refuseCall(getAccessCode2(), getLocalUserId());

        }
        // The hang-up, cancel and scene-based close below all follow this pattern: send the
        // command when a helper exists, then hand the outcome to postCloseMessage.
        postCloseMessage(Constant.ChatCallCloseScene.Refuse, hasSend);

    }

    @Override
    public void hangUpCall() {
        boolean hasSend = false;
        if(websocketApiHelper != null){
            hasSend = websocketApiHelper.hangUpCall(getAccessCode2(), getLocalUserId());

        }
        postCloseMessage(Constant.ChatCallCloseScene.Normal, hasSend);

    }

    @Override
    public void cancelCall() {
        boolean hasSend = false;
        if(websocketApiHelper != null){
            hasSend = websocketApiHelper.cancelCall(getAccessCode2(), getLocalUserId());

        }
        postCloseMessage(Constant.ChatCallCloseScene.Cancel, hasSend);

    }

    @Override
    public void cancelCallReason(Constant.ChatCallCloseScene scene) {
        boolean hasSend = false;
        if(websocketApiHelper != null){
            // The caller's scene goes both into the socket command and into the fallback close
            // request, so both carry the same code.
            hasSend = websocketApiHelper.closeMeetingByScene(getAccessCode2(), getLocalUserId(), scene);

        }
        postCloseMessage(scene, hasSend);

    }

    // 1021: 请求关闭通话，1022: 关闭超时
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the timeout callbacks are delivered on the main thread
        // whatever thread posted the message.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(timeOutCallback == null) return;
            int what = msg.what;
            if (what == 1021) {
                LogUtil.d(logTag, "msg what to httpRequestCloseChatCall()");
                Object obj1 = msg.obj;
                // Only a scene carried in obj produces onCloseRequested, and postCloseMessage
                // always attaches one.
                if (obj1 instanceof Constant.ChatCallCloseScene) {
                    Constant.ChatCallCloseScene scene = (Constant.ChatCallCloseScene) obj1;
                    timeOutCallback.onCloseRequested(scene.code);
                }
            } else if (what == 1022) {
                LogUtil.d(logTag, "msg what to closeChatCallTimeout()");
                timeOutCallback.onCloseTimeout();
            }

        }
    };

    /**
     * For example, hangUpCall with no helper: hasSend is false, so 1021 is delivered at once with
     * Normal, then 1022 after 2000 ms. A successful send schedules only 1022.
     */
    private void postCloseMessage(Constant.ChatCallCloseScene scene, boolean hasSend) {
        if(!hasSend) {
            Message msg = handler.obtainMessage(1021);
            msg.obj = scene;
            handler.sendMessage(msg);
        }
        handler.sendEmptyMessageDelayed(1022, 2000);
    }

    @Override
    public void acceptCall() {
        if(websocketApiHelper != null){
            // Unlike the other requests, this passes no access code or user id to the helper.
            websocketApiHelper.acceptSingleChat();
        }
    }

    @Override
    public void acceptGroupCall() {
        if(websocketApiHelper != null){
            websocketApiHelper.acceptGroupInvite(getAccessCode2(),getLocalUserId());

        }
    }

    @Override
    public void uploadAudioStatus(int audioOn) {
        if(websocketApiHelper != null){
            // The audio, mic, camera and speaker uploads all send the access code, the local RTC
            // uid (possibly -1) and the user id, plus the given state.
            websocketApiHelper.sendRtcAudioState(getAccessCode2(),getLocalAgoraUid(),getLocalUserId(),audioOn);

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadMicStatus(int state) {
        if(websocketApiHelper != null){
            websocketApiHelper.sendRtcMicState(getAccessCode2(),getLocalAgoraUid(),getLocalUserId(),state);

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadCameraStatus(int state) {
        if(websocketApiHelper != null){
            websocketApiHelper.sendRtcCameraState(getAccessCode2(),getLocalAgoraUid(),getLocalUserId(),state);

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadSpeakerStatus(int state) {
        if(websocketApiHelper != null){
            websocketApiHelper.sendRtcLoudspeakerState(getAccessCode2(),getLocalAgoraUid(),getLocalUserId(),state);

        }
    }

    @Override
    public void uploadNetStatus(int netLevel) {
        // Levels above 6 and level 0 are not sent. For example, 7 is dropped and 3 is sent.
        if(netLevel > 6 || netLevel == 0) return;
        if(websocketApiHelper != null){
            websocketApiHelper.sendNetworkState(getAccessCode2(),netLevel,getLocalUserId(),getLocalAgoraUid());

        }
    }

    @Override
    public void requestInitData() {
        // Uses the same access code as the socket, falling back to the meeting info. Nothing is
        // requested until both callParams and a socket exist.
        if (callParams != null) {
            if (websocketApiHelper != null) {
                String accessCode = getAccessCode2();
                String localUserId = getLocalUserId();
                // Group calls and meeting single chats skip the RTC token here. Other calls
                // request one only when DataEngine holds no RTC info yet.
                if (callParams.isGroupChat() || callParams.isMeetingSingleChat()) {
                    LogUtil.d(logTag, "isGroup Chat call, not request RtcToken ,until wait enter meeting");
                } else {
                    NotifyBeanBus rtcInfoBus = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
                    if(rtcInfoBus == null || rtcInfoBus.getData() == null) {
                        websocketApiHelper.getRtcToken(accessCode, localUserId);
                    }
                }
                LogUtil.d(logTag, "request Init data, accessCode = " + accessCode + ", localUserId = " + localUserId);
                websocketApiHelper.requestMeetingInfo(accessCode,localUserId);
                websocketApiHelper.getUserList(accessCode,localUserId);
                // If the base class reports the RTC channel as already joined, the join is sent
                // again on this socket.
                if(isJoinChannel()){
                    notifyJoinedRtc();
                }
            }
        }
    }


    @Override
    public boolean approveStartRecord(String accessCode, String master, boolean record, boolean enabled) {
        // Returns false without sending anything. The same holds for requestRecordAIApplyList
        // below.
        return false;
    }

    @Override
    public boolean requestRecordAIApplyList(String accessCode) {
        return false;
    }

    @Override
    public void uploadUserName(String userId, String userName) {
        if(websocketApiHelper != null){
            // Takes the user id from the caller rather than using the local user id.
            websocketApiHelper.renameUser(userId,getAccessCode2(), userName);
        }
    }

    @Override
    public boolean sendRequestMeetingSpeakerSet(String speaker) {
        if(websocketApiHelper == null) return false;
        // Returns false when no socket exists; otherwise it returns the helper's result.
        return websocketApiHelper.setMeetingSpeaker(speaker);
    }

    @Override
    public boolean sendRequestUsers(List<String> userId, List<String> agoraId) {
        // Delegates to ChatCallSocketHelper and passes this controller, so the request goes
        // through this class's socket methods.
        return ChatCallSocketHelper.sendRequestUsers(this, userId, agoraId);
    }

    @Override
    public boolean sendRequestRtcTokenRenew() {
        if(websocketApiHelper != null) {
            // A token renewal is keyed by app id, channel and RTC uid from DataEngine, not by the
            // access code.
            return websocketApiHelper.renewRtcToken(getAgoraAppId(),getAgoraChannel2(), getLocalAgoraUid());
        }else {
            Log.e(logTag,"WebSocketApiHelper is null");
        }
        return false;
    }

    @Override
    public void sendRequestRtcTokenGet() {
        if(websocketApiHelper != null) {
            websocketApiHelper.getRtcToken(getAccessCode2(),getLocalUserId());
        }
    }

    @Override
    public void sendRequestMeetingClose() {
        if(websocketApiHelper != null) {
            websocketApiHelper.closeMeeting(getAccessCode2(),getLocalUserId());
        }
    }

    @Override
    public void sendRequestMeetingLeave() {
        if(websocketApiHelper != null) {
            // The leave request carries the local RTC uid as well as the user id.
            websocketApiHelper.sendLeaveWithAgoraId(getAccessCode2(),getLocalAgoraUid(),getLocalUserId());
        }
    }

    @Override
    public void notifyJoinedRtc() {
        if(websocketApiHelper != null) {
            websocketApiHelper.sendRtcJoin(getAccessCode2(),getLocalAgoraUid(),getLocalUserId());
        }
    }

    @Override
    public void sendRequestDOCOpen(long userId, int fileId) {
        if(websocketApiHelper != null) {
            websocketApiHelper.openFile(userId,fileId);
        }

    }

    @Override
    public void sendRequestDOCOpenNew(long userId, int fileId, long userId1, String agoraId) {

    }

    @Override
    public void sendRequestDocPermissionUpdate(long userId, long fileId, String agoraId) {

    }


    @Override
    public void sendRequestDOCPermissionChange(long userId, int fileId) {
        if(websocketApiHelper != null) {
            // The permission change sends this call's access code and local user id along with the
            // caller's file and user ids.
            websocketApiHelper.updateFilePermission(userId,fileId,getAccessCode2(),getLocalUserId());
        }
    }

    public void setConnectData(ResponseWssConnectSuccess.DataBean connectData) {
        // Affects getLocalUserId in every request made after this call.
        this.connectData = connectData;
    }

    public void setCallParams(StartChatCallHelper.CallParams mParams) {
        this.callParams = mParams;
    }

    public void setTimeOutCallback(ChatCallTimeOutCallback timeOutCallback) {
        this.timeOutCallback = timeOutCallback;
    }

    @Override
    public void joinMeeting(CreateMeetingInfo result){
        if (result == null) {
            LogUtil.d(logTag, "joinMeeting | result is null");
        }else {
            LogUtil.d(logTag, "joinMeeting | bs = " + result.bridge_session + "   bsig = " + result.bridge_signature);
        }

        openWebSocket();
    }

    @Override
    public void leaveMeeting() {
        Log.i(logTag,"leaveMeeting");
        // Force-closes the socket and also drops the timeout callback, so queued close messages
        // are ignored.
        forceCloseWebSocket();
    }

    public void setSocketMessageCallback(CallSocketMessageCallback socketMessageCallback) {
        this.socketMessageCallback = socketMessageCallback;
    }

    @Override
    public void sendAllMicroPhoneOffExcludeHostAndSpeaker() {
        try {
            // Uses the manager directly rather than the helper. The send result is ignored, and
            // exceptions are printed and swallowed.
            if (webSocketManager == null) {
                return;
            }
            RequestMeetingMicroPhoneSet webSocketRequestEntity = new RequestMeetingMicroPhoneSet();
            webSocketRequestEntity.command = "permission.set.audience.rtc.mute";
            // The args are sent as created by their no-argument constructor.
            webSocketRequestEntity.args = new RequestMeetingMicroPhoneSet.MeetingMicroPhoneArgs();
            String json = gson.toJson(webSocketRequestEntity);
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
            MeetingShareSet webSocketRequestEntity = new MeetingShareSet();
            webSocketRequestEntity.command = "meeting.share.set";
            // As with the microphone command, the args are sent default-constructed and the send
            // result is not checked.
            webSocketRequestEntity.args = new MeetingShareSet.MeetingShareSetArgs();
            String json = gson.toJson(webSocketRequestEntity);
            webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean sendMeetingHostSetRequest(String userId) {
        // Returns false when no socket exists; otherwise it returns the helper's result.
        if (websocketApiHelper == null) {
            return false;
        }
        return websocketApiHelper.setMeetingHost(userId);
    }
}
