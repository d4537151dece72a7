/*
 * Runs the meeting's signalling websocket: it builds the connection URL from meeting data, keeps
 * one MeetingWebSocketManager at a time with the MeetingWebsocketApi helper wrapped around it, and
 * turns UI and engine actions into JSON commands. createWebSocket, or joinMeeting which calls it,
 * must run before any send. Until then, and after closeWebSocket, forceCloseWebSocket,
 * leaveMeeting or destroyMeeting, the manager and helper are null, so the senders here return
 * early, return false, or return -100001. Most senders read the access code, user id and RTC uid
 * from the shared meeting data exposed by the base controller. They then fill either a
 * RequestCommonCommand args map or a typed request bean; typed beans are serialized with Gson and
 * written straight to the socket manager. Replies go to DataEngine's meeting socket callback,
 * which is handed over when the socket is created, and call actions are delegated to CallActions
 * with this controller.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket;

import app.log.BooleanLogger;

import app.bridge.ChatCallRequestHelper;

import app.meeting.websocket.MeetingWebsocketApi;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus;
import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestApplyList;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestEnterMeetingApprove;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestEnterMeetingApproveBatch;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestFileClose;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingSpeakerSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRecordAIApplyList;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenLeave;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenState;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenTokenGet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenTokenRenew;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestSetEnterAuth;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestSpecificState;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestStartRecordApprove;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meeting.common.util.ApiSupportUtil;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingShareSet;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.URIBuilder;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.net.socket.BaseSocketUrl;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.MeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import com.google.gson.Gson;

import call.CallActions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Websocket controller built on MeetingBaseCtrl, which supplies getMeetingData() and mEngine used
 * throughout; the generic type is the socket callback adapter collected by setCallBack.
 */
public class MeetingWSSCtrl extends MeetingBaseCtrl<MeetingSocketCallBackAdapter> implements IMeetingWSSCtrl {
    public static final String TAG = "MeetingEngine-WSSCtrl";

    /**
     * The live connection, replaced on every createWebSocket(url) call and set to null by both
     * close methods; the two "exclude host and speaker" senders null-check this field directly
     * instead of the helper.
     */
    private MeetingWebSocketManager webSocketManager;

    private static final String WS_DOMAIN = "wss://meeting.example/api/v3/meeting/";

    /**
     * Created right after webSocketManager and over that same manager, and nulled together with
     * it, so a non-null helper always means a socket object exists; nearly every sender checks
     * this field first.
     */
    private MeetingWebsocketApi mWebsocketApiHelper;
    /**
     * Written only by enterMeeting; the two-argument createWebSocket has a parameter of the same
     * name that shadows this field and is sent as the bridge "bs" query value instead.
     */
    private String meetingUrl;

    private IMeetingRtcCtrl meetingRtcCtrl;
    /**
     * Filled by setCallBack and set to null by destroyMeeting, after which setCallBack silently
     * drops new adapters; the socket itself is given DataEngine's callback, not this list.
     */
    private List<MeetingSocketCallBackAdapter> socketCallBacks = new LinkedList<>();
    /**
     * Used only by sendAllMicroPhoneOffExcludeHostAndSpeaker and
     * sendAllShareForbiddenExcludeHostAndSpeaker; the other typed senders serialize with the
     * helper's own gson field instead.
     */
    private final Gson gson = new Gson();

    /** Scheme, host and base path of the meeting service, as for the other meeting sockets. */
    private final BaseSocketUrl socketUrl = new BaseSocketUrl("Meeting", "/api/v3/meeting", null);

    public MeetingWSSCtrl(IMeetingEngine mEngine) {
        super(mEngine);
    }

    /**
     * The scheme, authority and path getters all delegate to socketUrl and supply the first three
     * parts of the URI built in createWebSocket(meetingUrl, unique_id).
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

    /**
     * Reads through the meeting data on each call, so a user id written by createWebSocket(url)
     * from the URL query is seen here afterwards.
     */
    public String getLocalUserId() {
        return getMeetingData().getLocalUserId();
    }

    /**
     * Returns the local RTC uid from meeting data; uploadNetStatus sends it as agora_user_id, and
     * several upload methods skip sending when it is zero or negative.
     */
    public int getLocalAgoraUid() {
        return getMeetingData().getLocalAgoraUid();
    }

    /** The screen-share channel, uid and token; empty data when nothing is shared. */
    public ScreenShareBeanBus.Data getScreenShareData() {
        return DataEngine.INSTANCE.getDataHelper().getScreenShareInfo();
    }

    private void observerData() {

    }

    /**
     * Reads the enter-meeting apply id from the local config map for the enter_apply_record_id
     * query parameter. It yields "" when the map is null or lacks the key; if the key is present
     * but mapped to null, null is returned as is.
     */
    private String getApplyId() {
        String enter_apply_record_id = "";
        Map<String, String> configMap = getMeetingData().mLocalConfigMap;
        if (configMap != null && configMap.containsKey("enterMeetingApplyId")) {
            enter_apply_record_id = configMap.get("enterMeetingApplyId");
        }
        return enter_apply_record_id;
    }

    @Override
    public void onCreateViewed() {
        observerData();
    }


    /**
     * Chooses how the "supports" query value is made: in record V2 mode it asks ApiSupportUtil for
     * addSupportCodeTemp(64), otherwise for getSupportCode(), and returns the number as a decimal
     * string.
     */
    private String getSupportCode() {
        boolean isV2 = SDKConfigManager.getInstance().isRecordV2();
        BooleanLogger.logWithFlag("getSupportCode | isRecodeV2 = ", TAG, isV2);
        String result;
        if (isV2) {
            result = String.valueOf(ApiSupportUtil.Companion.getInstance().addSupportCodeTemp(64));
        } else {
            result = String.valueOf(ApiSupportUtil.Companion.getInstance().getSupportCode());
        }
        StringPairLogger.log("getSupportCode | result = ", result, TAG);
        return result;
    }

    /**
     * Builds the full meeting socket URL from meeting data and opens it. Here meetingUrl and
     * unique_id are only the bridge session and signature, and they are used only in bridge mode.
     */
    public void createWebSocket(String meetingUrl, String unique_id) {
        TimeTool.getInstance().mark("MeetingEngine-WSSCtrl -> createWebSocket()");
        String supportCode = getSupportCode();
        LogUtil.i(TAG, "createWebSocket |   isPrivatization = " + CommonApp.INSTANCE.isPrivatization() + "    isBridge = " + CommonApp.INSTANCE.isBridge()
                + "    bs = " + meetingUrl + "    bsig = " + unique_id
                + "    supportCode = " + supportCode);
        String access_code = getMeetingData().accessCode;
        String user_id = getMeetingData().getLocalUserId();
        String enter_apply_record_id = getApplyId();

        // The path is the base path plus "/api/v3/meeting" followed by the access code as an
        // encoded segment. For access code "abc" the path ends in "/api/v3/meeting/abc", and
        // user_id, uuid, channel, server repo and branch, supports, apply id and version=2.0
        // follow as query parameters.
        URIBuilder uriBuilder = URIBuilder
                .create()
                .scheme(getWebSocketScheme())
                .encodedAuthority(getAuthority())
                .path(getPath() + "/api/v3/meeting")
                .appendEncodedPath(access_code)
                .appendQueryParameter("user_id", user_id)
                .appendQueryParameter("uuid", MeetingSDKApp.getInstance().getDeviceId())
                .appendQueryParameter("kmt_channel", ChannelUtil.Companion.getChannelToSDK().getChannel())
                .appendQueryParameter("server_repo", ApiServer.getInstance().getServerRepo())
                .appendQueryParameter("server_branch", ApiServer.getInstance().getServerBranch())
                .appendQueryParameter("supports", supportCode)
                .appendQueryParameter("enter_apply_record_id", enter_apply_record_id)
                .appendQueryParameter("version", "2.0");


        // Bridge mode alone adds bs and bsig, mapping null to "" so both keys are always present;
        // outside bridge mode the two arguments are only logged.
        if (CommonApp.INSTANCE.isBridge()) {
            String bs = meetingUrl == null ? "" : meetingUrl;
            uriBuilder.appendQueryParameter("bs", bs);
            String bsig = unique_id == null ? "" : unique_id;
            uriBuilder.appendQueryParameter("bsig", bsig);
        }

        String curl = uriBuilder.build();
        LogUtil.d(TAG, "createWebSocket | url = " + curl);
        // Hands the finished URL to the single-argument overload, which tears down any earlier
        // connection before opening this one.
        createWebSocket(curl);
    }

    @Override
    public void createWebSocket(String url) {
        closeWebSocket();
        SocketInitParams params = new SocketInitParams("ws.ping", "MeetingWebSocket", false, "");
        params.setTagSuffix("Meeting");
        webSocketManager = new MeetingWebSocketManager(params);
        // Replies are delivered to DataEngine's meeting socket callback; the socketCallBacks list
        // is not passed here.
        webSocketManager.createWebSocket(url, DataEngine.INSTANCE.getMeetingSocketCallBack());
        // The helper is rebuilt for each new manager, so senders that reach
        // helper.webSocketManager always write to the current connection.
        mWebsocketApiHelper = new MeetingWebsocketApi(webSocketManager);

        // Reads user_id back out of the URL and stores it as the meeting user id. A URL with
        // user_id=u1 sets "u1"; a missing or empty value leaves the stored id unchanged.
        Uri socketUri = Uri.parse(url);
        String user_id = socketUri.getQueryParameter("user_id");
        if (!TextUtils.isEmpty(user_id)) {
            getMeetingData().setUserID(user_id);
        }
    }

    /**
     * 返回 0 表示发送成功；-100001 表示 socket 未创建；-100000 表示发送失败
     */
    @Override
    public int sendWebSocketMessage(String message) {
        if (webSocketManager == null) {
            return -100001;
        }
        return webSocketManager.sendWebSocketMessage(message) ? 0 : -100000;
    }

    /**
     * Builds the argument map for the howling toast notification. It returns an empty map when
     * either argument is null; otherwise request_id is the current time in milliseconds as a
     * string, and the message text and level 0 are fixed.
     */
    public HashMap<String, Object> getSendArgs(MeetingUserBean meetingUser, String access_code) {
        HashMap<String, Object> sendArgs = new HashMap<>();
        if (access_code != null && meetingUser != null) {
            sendArgs.put("access_code", access_code);
            sendArgs.put("request_id", String.valueOf(System.currentTimeMillis()));
            sendArgs.put("sender", meetingUser.getUserId());
            sendArgs.put("sender_wps_user_id", meetingUser.getWpsUserId());
            sendArgs.put("message", "确保周围仅一人打开麦克风和扬声器，避免啸叫");
            sendArgs.put("level", 0);
        }
        return sendArgs;
    }

    @Override
    public void closeWebSocket() {
        if (webSocketManager == null) {
            return;
        }
        webSocketManager.closeWebSocket(true);
        webSocketManager = null;
        mWebsocketApiHelper = null;
    }

    @Override
    public void forceCloseWebSocket() {
        if (webSocketManager == null) {
            return;
        }
        webSocketManager.forceCloseWebSocket();
        webSocketManager = null;
        mWebsocketApiHelper = null;
    }

    @Override
    public void reconnectRightNow() {
        if (webSocketManager != null) {
            webSocketManager.reconnectRightNow();
        }
    }

    @Override
    public void sendRequestUserList() {
        // A null helper means no socket exists, so the request is dropped without error; the same
        // early-return guard opens most senders below.
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        mWebsocketApiHelper.requestUserList(
                getMeetingData().accessCode,
                getMeetingData().getLocalUserId()
        );
    }

    @Override
    public boolean sendRequestMeetingGetInfo() {
        if (mWebsocketApiHelper == null) return false;
        return mWebsocketApiHelper.requestMeetingInfo(
                getMeetingData().accessCode,
                getMeetingData().getLocalUserId()
        );
    }

    @Override
    public void sendRequestMeetingClose() {
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        mWebsocketApiHelper.requestMeetingClose(
                getMeetingData().accessCode,
                getMeetingData().getLocalUserId()
        );
    }

    @Override
    public void sendRequestMeetingLeave() {
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        String access_code = getMeetingData().accessCode;
        long agora_user_id = getMeetingData().getLocalAgoraUid();
        String user_id = getMeetingData().getLocalUserId();
        // Sends "user.leave" with the RTC uid, widened to long, plus the user id and access code;
        // the helper's return value is ignored.
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.command = "user.leave";
        command.args = new HashMap<String, Object>();
        ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
        ((HashMap<String, Object>) command.args).put("user_id", user_id);
        ((HashMap<String, Object>) command.args).put("access_code", access_code);
        mWebsocketApiHelper.sendCommand(command);
    }

    @Override
    public MeetingWebsocketApi getWebsocketApiHelper() {
        return mWebsocketApiHelper;
    }

    @Override
    public boolean sendMeetingHostSetRequest(String userId) {
        if (mWebsocketApiHelper == null) {
            return false;
        }
        return mWebsocketApiHelper.requestSetHost(userId);
    }

    @Override
    public boolean sendRequestMeetingSpeakerSet(String userId) {
        if (mWebsocketApiHelper == null) {
            return false;
        }
        RequestMeetingSpeakerSet request = new RequestMeetingSpeakerSet();
        request.args = new RequestMeetingSpeakerSet.ArgsBean();
        request.args.speaker = userId;
        return mWebsocketApiHelper.sendCommand(request);
    }

    @Override
    public boolean sendRequestUsers(List<String> userIds, List<String> fields) {
        if (mWebsocketApiHelper != null) {
            LogUtil.d("WebsocketApiHelper", "sendRequestUsers | userIds=" + userIds + " | fields=" + fields);
            try {
                if (userIds == null || userIds.isEmpty()) {
                    return false;
                }
                RequestCommonCommand command = new RequestCommonCommand<>();
                command.command = "users.get";
                command.type = "request";
                command.args = new HashMap<String, Object>();
                ((HashMap<String, Object>) command.args).put("user_ids", userIds);
                if (fields != null && !fields.isEmpty()) {
                    ((HashMap<String, Object>) command.args).put("fields", fields);
                }
                return mWebsocketApiHelper.sendCommand(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean sendRequestRtcTokenRenew() {
        if (mWebsocketApiHelper == null) {
            Log.e(TAG, "mWebsocketApiHelper or getMeetingData() is null");
            return false;
        }
        getMeetingData().getAgoraAppId();
        String agoraChannelName = getMeetingData().getAgoraChannelName();
        return mWebsocketApiHelper.requestRtcTokenRenew(
                getMeetingData().getLocalAgoraUid(),
                agoraChannelName
        );
    }

    @Override
    public void sendRequestRtcTokenGet() {
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        String access_code = getMeetingData().accessCode;
        String user_id = getMeetingData().getLocalUserId();
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.command = "rtc.token.get";
        command.args = new HashMap<String, Object>();
        ((HashMap<String, Object>) command.args).put("user_id", user_id);
        ((HashMap<String, Object>) command.args).put("access_code", access_code);
        mWebsocketApiHelper.sendCommand(command);
    }

    @Override
    public boolean sendRequestRtcScreenTokenGet() {
        if (mWebsocketApiHelper == null || getMeetingData() == null) {
            return false;
        }
        getMeetingData().getAgoraAppId();
        boolean isSuccess = false;
        try {
            RequestRtcScreenTokenGet tokenGet = new RequestRtcScreenTokenGet();
            RequestRtcScreenTokenGet.ArgsBean args = new RequestRtcScreenTokenGet.ArgsBean();
            args.role = 0;
            tokenGet.args = args;
            String cmd = mWebsocketApiHelper.gson.toJson(tokenGet);
            isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public boolean sendRequestRtcScreenTokenRenew() {
        ScreenShareBeanBus.Data screenShareInfo = getScreenShareData();
        if (mWebsocketApiHelper == null || screenShareInfo == null || screenShareInfo.getChannelName() == null) {
            Log.e(TAG, "mWebsocketApiHelper or mScreenShareData or getMeetingData() is null");
            return false;
        }
        getMeetingData().getAgoraAppId();
        String channelName = screenShareInfo.getChannelName();
        int rtcUserId = screenShareInfo.getRtcUserId();
        boolean isSuccess = false;
        try {
            RequestRtcScreenTokenRenew renew = new RequestRtcScreenTokenRenew();
            RequestRtcScreenTokenRenew.ArgsBean args = new RequestRtcScreenTokenRenew.ArgsBean();
            args.role = 0;
            args.channelName = channelName;
            args.agoraUserId = rtcUserId;
            renew.args = args;
            String cmd = mWebsocketApiHelper.gson.toJson(renew);
            isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public boolean sendRequestRtcScreenSwitch(boolean on) {
        if (mWebsocketApiHelper != null) {
            LogUtil.i(TAG, "发送演示者关闭屏幕共享功能  sendRequestRtcScreenSwitch");
            return mWebsocketApiHelper.requestScreenSwitch(on);
        }
        return false;
    }

    @Override
    public boolean sendRequestRtcScreenLeave() {
        // Uses the screen-share uid from DataEngine and falls back to the current speaker's screen
        // uid when that is zero or negative. For example, share uid 0 and speaker screen uid 12345
        // sends 12345; if both are at most zero, nothing is sent and false is returned.
        int agoraUserId = getScreenShareData().getRtcUserId();
        if (agoraUserId <= 0) {
            agoraUserId = getMeetingData().getMeetingSpeaker().getScreenAgoraUserId();
        }
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null && agoraUserId > 0) {
            LogUtil.i(TAG, "发送演示者退出共享屏幕频道  sendRequestRtcScreenLeave");
            try {
                RequestRtcScreenLeave leave = new RequestRtcScreenLeave();
                RequestRtcScreenLeave.ArgsBean args = new RequestRtcScreenLeave.ArgsBean();
                args.agoraUserId = agoraUserId;
                leave.args = args;
                String cmd = mWebsocketApiHelper.gson.toJson(leave);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }


    @Override
    @Deprecated
    public void sendRequestDOCFollow() {
        if (getMeetingData() == null||getMeetingData().getMeetingFile()==null)
            return;
        String eventName = "";
        MeetingFileBus.MeetingFile meetingFile = getMeetingData().getMeetingFile();
        if (meetingFile != null) {
            switch (meetingFile.getFileType()) {
                case 0:
                    eventName = "wps.display.request";
                    break;
                case 1:
                    eventName = "wpp.display.request";
                    break;
                case 2:
                    eventName = "wps.display.request";
                    break;
                case 3:
                    eventName = "et.display.request";
                    break;
                case 4:
                    eventName = "pdf.display.request";
                    break;
                case 5:
                    eventName = "wps.display.request";
                    break;
                case 10:
                    eventName = "whiteboard.display.request";
                    break;
                case 11:
                    eventName = "outline.display.request";
                    break;
                default:
                    break;
            }
        }
        // The notification is sent only after the local user has joined the RTC channel, and the
        // receiver is the current speaker's user id.
        if (getMeetingData().isJoinChannel()) {
            if (mWebsocketApiHelper != null) {
                String access_code = getMeetingData().accessCode;
                String sender = getMeetingData().getLocalUserId();
                String reviceId = getMeetingData().getMeetingSpeaker().getUserId();

                RequestCommonCommand command = new RequestCommonCommand<>();
                command.args = new HashMap<String, Object>();
                command.command = "meeting.notification.send";
                ((HashMap<String, Object>) command.args).put("type", "notification");
                ((HashMap<String, Object>) command.args).put("event", eventName);
                HashMap<String, Object> data = new HashMap<>();
                data.put("access_code", access_code);
                data.put("sender", sender);
                data.put("receiver", reviceId);
                ((HashMap<String, Object>) command.args).put("data", data);
                mWebsocketApiHelper.sendCommand(command);
            }
        }
    }


    @Override
    public void sendRequestStopFileShare() {
        if (mWebsocketApiHelper == null) {
            return;
        }
        Log.e(TAG, "sendRequestStopFileShare");
        try {
            RequestFileClose close = new RequestFileClose();
            String cmd = mWebsocketApiHelper.gson.toJson(close);
            mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起演示
     */
    @Override
    public void sendRequestDOCOpen(long fileId, int fileType) {
        // Builds "file.open" with file_id and passes the file type, the args map, the key
        // "file_type", the helper and the command to ChatCallRequestHelper.putAndSend.
        if (mWebsocketApiHelper != null) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "file.open";
            ((HashMap<String, Object>) command.args).put("file_id", fileId);
            ChatCallRequestHelper.putAndSend(fileType, (HashMap<String, Object>) command.args, "file_type", mWebsocketApiHelper, command);
        }
    }



    /**
     * 发起演示
     */
    @Override
    public void sendRequestDOCOpenNew(long fileId, int fileType, long groupId, String groupPermission) {
        // Variant of sendRequestDOCOpen that puts file_type directly and adds group_id and
        // group_permission before sending through the helper.
        if (mWebsocketApiHelper != null) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "file.open";
            ((HashMap<String, Object>) command.args).put("file_id", fileId);
            ((HashMap<String, Object>) command.args).put("file_type", fileType);
            ((HashMap<String, Object>) command.args).put("group_id", groupId);
            ((HashMap<String, Object>) command.args).put("group_permission", groupPermission);
            mWebsocketApiHelper.sendCommand(command);
        }
    }

    /**
     * 更新权限
     */
    @Override
    public void sendRequestDOCPermissionChange(long fileId, int fileType) {
        // Sends "file.permission.update" with file id, type, access code and local user id;
        // dropped when there is no socket or no meeting data.
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        String access_code = getMeetingData().accessCode;
        String user_id = getLocalUserId();
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.args = new HashMap<String, Object>();
        command.command = "file.permission.update";
        ((HashMap<String, Object>) command.args).put("file_id", fileId);
        ((HashMap<String, Object>) command.args).put("file_type", fileType);
        ((HashMap<String, Object>) command.args).put("access_code", access_code);
        ((HashMap<String, Object>) command.args).put("user_id", user_id);
        mWebsocketApiHelper.sendCommand(command);
    }

    /**
     * 更新权限
     */
    @Override
    public void sendRequestDocPermissionUpdate(long groupId, long fileId, String groupPermission) {
        // Unlike sendRequestDOCPermissionChange, "file.group.permission.update" carries no access
        // code or user id, only file id, group id and permission.
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.args = new HashMap<String, Object>();
        command.command = "file.group.permission.update";
        ((HashMap<String, Object>) command.args).put("file_id", fileId);
        ((HashMap<String, Object>) command.args).put("group_id", groupId);
        ((HashMap<String, Object>) command.args).put("group_permission", groupPermission);
        mWebsocketApiHelper.sendCommand(command);
    }

    @Override
    public void sendRequestFileCheck(long fileId, long groupId) {
        if (mWebsocketApiHelper != null) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "file.check";
            command.args = new HashMap<String, Object>();
            ((HashMap<String, Object>) command.args).put("file_id", fileId);
            ((HashMap<String, Object>) command.args).put("group_id", groupId);
            mWebsocketApiHelper.sendCommand(command);
        }
    }

    /**
     * WebSocket无其他参数
     */
    @Override
    public void sendRequestLayoutPolledUserListGet() {
        LogUtil.d(TAG, "sendRequestLayoutPolledUserListGet");
        // Copies the field to a local so the null check and the send use the same reference even
        // if the socket is closed in between.
        MeetingWebsocketApi mWebsocketApiHelper = this.mWebsocketApiHelper;
        if (mWebsocketApiHelper != null) {
            LogUtil.d("WebsocketApiHelper", "sendRequestLayoutPolledUserListGet");
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "user.layout.polled.list.get";
            command.args = new HashMap<String, Object>();
            mWebsocketApiHelper.sendCommand(command);
        }
    }

    @Override
    public void sendSetOpenCameraPermission(boolean open) {
        if (getMeetingData() == null) return;
        if (mWebsocketApiHelper != null) {
            getMeetingData().getAgoraAppId();
            String access_code = getMeetingData().accessCode;
            String user_id = getMeetingData().getLocalUserId();
            if (mWebsocketApiHelper.isConnected()) {
                RequestCommonCommand command = new RequestIdCommonCommand<>();
                command.command = "permission.set.audience.enter.openvideo";
                command.args = new HashMap<String, Object>();
                ((HashMap<String, Object>) command.args).put("need_open_video", open);
                ((HashMap<String, Object>) command.args).put("rtc_provider", "");
                ((HashMap<String, Object>) command.args).put("access_code", access_code);
                ((HashMap<String, Object>) command.args).put("user_id", user_id);
                mWebsocketApiHelper.sendCommand(command);
            }
        }
    }

    @Override
    public boolean sendSpecificState(int state) {
        IntValueLogger.log(state, "sendSpecificState state = ", TAG);
        if (mWebsocketApiHelper == null) return false;
        if (getMeetingData() == null) return false;
        String state_ = (state == 2) ? "interrupt" : "resume";
        boolean isSuccess = false;
        try {
            RequestSpecificState request = new RequestSpecificState();
            RequestSpecificState.ArgsBean args = new RequestSpecificState.ArgsBean();
            args.state = state_;
            request.args = args;
            String cmd = mWebsocketApiHelper.gson.toJson(request);
            isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    @Override
    public void uploadNetStatus(int state) {
        if (state <= 6 && state != 0) {
            if (mWebsocketApiHelper == null) return;
            if (getMeetingData() == null) return;
            String access_code = getMeetingData().accessCode;
            String user_id = getLocalUserId();
            int agora_user_id = getLocalAgoraUid();
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "user.network";
            command.args = new HashMap<String, Object>();
            ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ((HashMap<String, Object>) command.args).put("state", state);
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            mWebsocketApiHelper.sendCommand(command);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadMicStatus(int status) {
        // Mic state is sent only when a socket exists and reports connected, the local RTC uid is
        // positive, and the engine and its view model exist. The status goes through
        // ChatCallRequestHelper.putAndSend under the key "state".
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        if (getMeetingData().getLocalAgoraUid() <= 0) return;
        if (mEngine==null|| mEngine.getMeetingVM()==null) return;
        String access_code = getMeetingData().accessCode;
        int agora_user_id = getMeetingData().getLocalAgoraUid();
        String user_id = getMeetingData().getLocalUserId();
        if (mWebsocketApiHelper.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "rtc.mic.state";
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ChatCallRequestHelper.putAndSend(status, (HashMap<String, Object>) command.args, "state", mWebsocketApiHelper, command);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadCameraStatus(int status) {
        // Same guards and argument layout as uploadMicStatus, using the command
        // "rtc.camera.state".
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        if (getMeetingData().getLocalAgoraUid() <= 0) return;
        if (mEngine==null|| mEngine.getMeetingVM()==null) return;
        String access_code = getMeetingData().accessCode;
        int agora_user_id = getMeetingData().getLocalAgoraUid();
        String user_id = getMeetingData().getLocalUserId();
        if (mWebsocketApiHelper.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "rtc.camera.state";
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ChatCallRequestHelper.putAndSend(status, (HashMap<String, Object>) command.args, "state", mWebsocketApiHelper, command);
        }
    }

    @Override
    public void uploadAudioStatus(int status) {
        // Unlike the mic, camera and speaker uploads, this one does not require a positive local
        // RTC uid before sending "rtc.audio.state".
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        if (mEngine==null|| mEngine.getMeetingVM()==null) return;
        String access_code = getMeetingData().accessCode;
        int agora_user_id = getMeetingData().getLocalAgoraUid();
        String user_id = getMeetingData().getLocalUserId();
        if (mWebsocketApiHelper.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "rtc.audio.state";
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ChatCallRequestHelper.putAndSend(status, (HashMap<String, Object>) command.args, "state", mWebsocketApiHelper, command);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void uploadSpeakerStatus(int status) {
        // Same guards as uploadMicStatus, using the command "rtc.loudspeaker.state".
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        if (getMeetingData().getLocalAgoraUid() <= 0) return;
        if (mEngine==null|| mEngine.getMeetingVM()==null) return;
        String access_code = getMeetingData().accessCode;
        int agora_user_id = getMeetingData().getLocalAgoraUid();
        String user_id = getMeetingData().getLocalUserId();
        if (mWebsocketApiHelper.isConnected()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.args = new HashMap<String, Object>();
            command.command = "rtc.loudspeaker.state";
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            ((HashMap<String, Object>) command.args).put("agora_user_id", agora_user_id);
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ChatCallRequestHelper.putAndSend(status, (HashMap<String, Object>) command.args, "state", mWebsocketApiHelper, command);
        }
    }

    @Override
    public void switchScreenShareState(int status, int rtcUserId) {
        // Reports a screen-share state change with the given RTC uid, the local user id and the
        // main channel name. The result is not returned, and exceptions are printed and swallowed.
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        String localUserId = getMeetingData().getLocalUserId();
        String agoraChannelName = getMeetingData().getAgoraChannelName();
        Log.d(TAG, "switchScreenShareState  localUserId：" + localUserId + ", agoraUid:" + rtcUserId + ", currentThread: " + Thread.currentThread().getName());
        try {
            RequestRtcScreenState screenState = new RequestRtcScreenState();
            RequestRtcScreenState.ArgsBean args = new RequestRtcScreenState.ArgsBean();
            args.agoraUserId = rtcUserId;
            args.state = status;
            args.userId = localUserId;
            args.channelName = agoraChannelName;
            screenState.args = args;
            String cmd = mWebsocketApiHelper.gson.toJson(screenState);
            mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadUserName(String userName, String id) {
        if (mWebsocketApiHelper == null) return;
        if (getMeetingData() == null) return;
        String access_code = getMeetingData().accessCode;
        RequestCommonCommand command = new RequestCommonCommand<>();
        command.args = new HashMap<String, Object>();
        command.command = "user.rename";
        ((HashMap<String, Object>) command.args).put("name", userName);
        ((HashMap<String, Object>) command.args).put("access_code", access_code);
        ((HashMap<String, Object>) command.args).put("user_id", id);
        mWebsocketApiHelper.sendCommand(command);
    }

    @Override
    public void notifyHostCameraStreamCountOversize() {

    }

    @Override
    public void notifyHostCameraStreamCountOversizeConfirm() {

    }

    @Override
    public void notifyHostCameraStreamCountOversizeOpenFailed() {
        if (getMeetingData() == null) return;
        if (getMeetingData().getMeetingControl() == null) return;
        String access_code = getMeetingData().accessCode;
        MeetingUserBean localUser = getMeetingData().getLocalUser();
        MeetingUserBean host = getMeetingData().getMeetingHost();
        if (host == null || localUser == null) return;
        if (mWebsocketApiHelper != null) {
            String sender = localUser.getUserId();
            String user_name = localUser.getName();
            String receiver = host.getUserId();
            if (mWebsocketApiHelper.isConnected()) {
                RequestCommonCommand command = new RequestIdCommonCommand<>();
                command.args = new HashMap<String, Object>();
                command.command = "meeting.notification.send";
                ((HashMap<String, Object>) command.args).put("type", "notification");
                ((HashMap<String, Object>) command.args).put("event", "permission.enter.openvideo.failed");
                HashMap<String, Object> data = new HashMap<>();
                data.put("access_code", access_code);
                data.put("sender", sender);
                data.put("user_name", user_name);
                data.put("receiver", receiver);
                ((HashMap<String, Object>) command.args).put("data", data);
                mWebsocketApiHelper.sendCommand(command);
            }
        }
    }

    @Override
    public void acceptCall() {
        CallActions.acceptCall(this);
    }

    @Override
    public void hangUpCall() {
        CallActions.hangUpCall(this);
    }

    @Override
    public void refuseCall() {
        CallActions.refuseCall(this);
    }

    @Override
    public void cancelCall() {
        CallActions.cancelCall(this);
    }

    @Override
    public void acceptGroupCall() {
        CallActions.acceptGroupCall(this);
    }

    @Override
    public void refuseGroupCall() {
        CallActions.refuseGroupCall(this);
    }

    @Override
    public void cancelCallReason(Constant.ChatCallCloseScene scene) {
        CallActions.cancelCallReason(this, scene);
    }

    @Override
    public void setRTCCallBack(IMeetingRtcCtrl callBack) {
        meetingRtcCtrl = callBack;
    }

    @Override
    public void setWSSCallBack(IMeetingWSSCtrl callBack) {

    }

    @Override
    public void notifyEvent(int type, Object data) {

    }

    @Override
    public void handleEvent(String sub, Map<String, Object> info) {

    }

    @Override
    public boolean sendNotifyLocalMicroPhoneHowling() {
        if (mWebsocketApiHelper != null && getMeetingData() != null) {
            LogUtil.i(TAG, "本地设备啸叫，通知远端toast提示");
            MeetingUserBean meetingUser = getMeetingData().getLocalUser();
            if (meetingUser != null) {
                String access_code = getMeetingData().accessCode;
                HashMap<String, Object> sendArgs = getSendArgs(meetingUser, access_code);
                String uniqueUserId = meetingUser.getCombUserUniqueKey();
                CombUser combUser = getMeetingData().getUserByUniqueId(uniqueUserId);
                if (combUser != null) {
                    List<String> multiUserIds = combUser.getMultiUserIds();
                    multiUserIds.remove(meetingUser.getUserId());
                    Iterator<String> iterator = multiUserIds.iterator();
                    if (iterator.hasNext()) {
                        String next = iterator.next();
                        sendArgs.put("receiver", next);
                        return mWebsocketApiHelper.sendNotification("user.device.show.toast", sendArgs);
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void sendAllMicroPhoneOffExcludeHostAndSpeaker() {
        try {
            if (webSocketManager != null) {
                RequestMeetingMicroPhoneSet requestBase = new RequestMeetingMicroPhoneSet();
                requestBase.command = "permission.set.audience.rtc.mute";
                RequestMeetingMicroPhoneSet.MeetingMicroPhoneArgs args = new RequestMeetingMicroPhoneSet.MeetingMicroPhoneArgs();
                requestBase.args=args;
                String cmd = gson.toJson(requestBase);
                webSocketManager.sendWebSocketMessage(cmd);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAllShareForbiddenExcludeHostAndSpeaker() {
        try {
            if (webSocketManager != null) {
                MeetingShareSet shareSet = new MeetingShareSet();
                shareSet.command = "meeting.share.set";
                MeetingShareSet.MeetingShareSetArgs args = new MeetingShareSet.MeetingShareSetArgs();
                shareSet.args=args;
                String cmd = gson.toJson(shareSet);
                webSocketManager.sendWebSocketMessage(cmd);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setEnterAuth(String allowUserRange, boolean joinNeedApprove, String accessCode, String userId) {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                LogUtil.d("WebsocketApiHelper", "setEnterAuth() called with: allow_user_range = [" + allowUserRange + "], join_need_approve = [" + joinNeedApprove + "], access_code = [" + accessCode + "], user_id = [" + userId + "]");
                RequestSetEnterAuth authBase = new RequestSetEnterAuth();
                RequestSetEnterAuth.ArgsBean args = new RequestSetEnterAuth.ArgsBean();
                args.access_code = accessCode;
                args.allow_user_range = allowUserRange;
                args.join_need_approve = joinNeedApprove;
                args.user_id = userId;
                authBase.args = args;
                String cmd = mWebsocketApiHelper.gson.toJson(authBase);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean enterMeetingApprove(String account_id, String enter_apply_record_id, int account_type, boolean approve_flag, String unique_id) {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                LogUtil.d("WebsocketApiHelper", "enterMeetingApprove() called with: account_id = [" + account_id + "], enter_apply_record_id = [" + enter_apply_record_id + "], account_type = [" + account_type + "], approve_flag = [" + approve_flag + "] , unique_id = [" + unique_id + "]");
                RequestEnterMeetingApprove approveBase = new RequestEnterMeetingApprove();
                RequestEnterMeetingApprove.ArgsBean args = new RequestEnterMeetingApprove.ArgsBean();
                args.account_id = account_id;
                args.enter_apply_record_id = enter_apply_record_id;
                args.account_type = account_type;
                args.approve_flag = approve_flag;
                args.unique_id = unique_id;
                approveBase.args = args;

                String cmd = mWebsocketApiHelper.gson.toJson(approveBase);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean requestApplyList() {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                LogUtil.d("WebsocketApiHelper", "requestApplyList() called");
                RequestApplyList approveBase = new RequestApplyList();
                String cmd = mWebsocketApiHelper.gson.toJson(approveBase);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean enterMeetingApproveBatch(boolean approve_flag) {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                Log.d("WebsocketApiHelper", "enterMeetingApproveBatch() called with: approve_flag = [" + approve_flag + "]");
                RequestEnterMeetingApproveBatch batch = new RequestEnterMeetingApproveBatch();
                RequestEnterMeetingApproveBatch.ArgsBean args = new RequestEnterMeetingApproveBatch.ArgsBean();
                args.approve_flag = approve_flag;
                batch.args = args;
                String cmd = mWebsocketApiHelper.gson.toJson(batch);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean approveStartRecord(String apply_record_id, String record_view_permission, boolean approve_flag, boolean delete) {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                LogUtil.d("WebsocketApiHelper", "approveStartRecord() called with: apply_record_id = [" + apply_record_id + "], record_view_permission = [" + record_view_permission + "], approve_flag = [" + approve_flag + "]");
                RequestStartRecordApprove approveBase = new RequestStartRecordApprove();
                RequestStartRecordApprove.ArgsBean args = new RequestStartRecordApprove.ArgsBean();
                approveBase.args = args;
                args.apply_record_id = apply_record_id;
        args.record_view_permission = record_view_permission;
        args.approve_flag = approve_flag;
        // When rejecting, delete is never assigned, so the bean's default value is serialized.
        if (approve_flag) {
            args.delete = delete;
        }
        String cmd = mWebsocketApiHelper.gson.toJson(approveBase);
        isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean requestRecordAIApplyList(String type) {
        boolean isSuccess = false;
        if (mWebsocketApiHelper != null) {
            try {
                LogUtil.d("WebsocketApiHelper", "requestRecordAIApplyList() called with: type = [" + type + "]");
                RequestRecordAIApplyList approveBase = new RequestRecordAIApplyList();
                RequestRecordAIApplyList.ArgsBean args = new RequestRecordAIApplyList.ArgsBean();
                approveBase.args = args;
                args.apply_type = type;
                args.order_type = 1;
                String cmd = mWebsocketApiHelper.gson.toJson(approveBase);
                isSuccess = mWebsocketApiHelper.webSocketManager.sendWebSocketMessage(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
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
    public void joinMeeting(CreateMeetingInfo result) {
        if (result == null) {
            LogUtil.d(TAG, "joinMeeting | result is null");
        } else {
            StringBuilderLogger.log(new StringBuilder("joinMeeting | bs = ").append(result.bridge_session).append("   bsig = "),
                    result.bridge_signature, TAG);
        }
        String bs = result == null ? "" : result.bridge_session;
        String bsig = result == null ? "" : result.bridge_signature;
        createWebSocket(bs, bsig);

        // The bridge values are stored only after the socket is created, and skipped when meeting
        // data is null.
        MeetingDataBase meetingData = getMeetingData();
        if (meetingData != null) {
            meetingData.bridgeSession = bs;
            meetingData.bridgeSignature = bsig;
        }
    }


    @Override
    public void finishMeeting() {
    }


    @Override
    public void leaveMeeting() {
        Log.i(TAG, "leaveMeeting");
        forceCloseWebSocket();
    }

    @Override
    public void destroyMeeting() {
        LogUtil.d(TAG, "destroyMeeting() called");
        socketCallBacks = null;
        closeWebSocket();
    }

    @Override
    public void notifyJoinedRtc() {
        if (mWebsocketApiHelper != null && getMeetingData() != null) {
            mWebsocketApiHelper.requestRtcJoin(getMeetingData().getLocalAgoraUid(),
                    getMeetingData().accessCode,
                    getMeetingData().getLocalUserId()
            );
        }
    }

    @Override
    public void requestInitData() {
        if (getMeetingData() == null) return;
        if (mWebsocketApiHelper == null) return;
        String access_code = getMeetingData().accessCode;
        String user_id = getMeetingData().getLocalUserId();
        mWebsocketApiHelper.requestMeetingInfo(access_code, user_id);
        mWebsocketApiHelper.requestUserList(access_code, user_id);
        if (getMeetingData().isJoinChannel()) {
            notifyJoinedRtc();
        }
        if (mEngine != null && mEngine.needReJoinAgoraChannel()) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            command.command = "rtc.token.get";
            command.args = new HashMap<String, Object>();
            ((HashMap<String, Object>) command.args).put("user_id", user_id);
            ((HashMap<String, Object>) command.args).put("access_code", access_code);
            mWebsocketApiHelper.sendCommand(command);
        }
    }

    @Override
    public void enterMeeting(String meetingUrl, String nickName, String zoneCode) {
        this.meetingUrl = meetingUrl;
    }

    @Override
    public void setCallBack(MeetingSocketCallBackAdapter adapter) {
        List<MeetingSocketCallBackAdapter> socketCallBacks = this.socketCallBacks;
        if (socketCallBacks != null) {
            socketCallBacks.add(adapter);
        }
    }

}
