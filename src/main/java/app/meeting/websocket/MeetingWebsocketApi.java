/*
 * Builds meeting control requests and sends them as JSON through the MeetingWebSocketManager given
 * to the constructor. Most methods fill a RequestCommonCommand with a command name and a HashMap
 * of snake_case arguments and pass it to sendCommand. sendCommand serializes it with the shared
 * Gson, logs it and returns the manager's send result. A few methods fill typed request beans and
 * call sendWebSocketMessage directly instead. Some requests first check isConnected and are
 * dropped silently when offline, while others are sent regardless. Where an id is not passed in,
 * the local user id and access code are read from the DataEngine and MeetingSDKApp singletons.
 */
package app.meeting.websocket;

import app.bridge.ChatCallRequestHelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingAiBotSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingGetInfo;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingHostSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenSwitch;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcTokenRenew;
import cn.norvavio.yun.meeting.common.captions.websocket.bean.UserTranslation;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeetingWebsocketApi {
    private static final String TAG = "WebsocketApiHelper";

    /**
     * isConnected, sendCommand and setAiBotEnabled test this for null. The typed-bean senders call
     * it inside their try blocks, so a null there ends in the catch and returns false.
     */
    public final MeetingWebSocketManager webSocketManager;
    /**
     * One Gson instance serializes every outgoing request, both the generic commands and the typed
     * beans.
     */
    public final Gson gson = new Gson();

    public MeetingWebsocketApi(@NonNull MeetingWebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
    }

    /**
     * 更新参会人列表（主动请求）
     */
    public final void requestUserList(String meetingId, String userId) {
        RequestCommonCommand<Object> requestCommand = new RequestCommonCommand<>();
        // The puts below cast args back to HashMap, which only works because args is assigned a
        // HashMap before them; every map-based request here repeats this pattern.
        requestCommand.args = new HashMap<>();
        requestCommand.command = "user.list.get";
        ((HashMap<String, Object>) requestCommand.args).put("access_code", meetingId);
        ((HashMap<String, Object>) requestCommand.args).put("user_id", userId);
        // The boolean from sendCommand is dropped, so callers cannot tell whether the request went
        // out; there is no connection check either.
        this.sendCommand(requestCommand);
    }

    public final void requestShareSet(String meetingId, String userId, boolean sharing) {
        RequestCommonCommand<Object> shareSet = new RequestCommonCommand<>();
        shareSet.args = new HashMap<>();
        shareSet.command = "meeting.share.set";
        ((HashMap<String, Object>) shareSet.args).put("access_code", meetingId);
        ((HashMap<String, Object>) shareSet.args).put("on", sharing);
        ((HashMap<String, Object>) shareSet.args).put("user_id", userId);
        this.sendCommand(shareSet);
    }

    /**
     * shouldGenerateMinutes is sent under the key stop_meeting_summary.
     */
    public final void requestStopRecord(boolean shouldGenerateMinutes) {
        LogUtil.d(TAG, "sendRequestStopRecode");
        RequestCommonCommand<Object> closeRecord = new RequestCommonCommand<>();
        closeRecord.command = "meeting.record.stop";
        closeRecord.args = new HashMap<>();
        ((HashMap<String, Object>) closeRecord.args).put("action", "stop");
        ((HashMap<String, Object>) closeRecord.args).put("stop_meeting_summary", shouldGenerateMinutes);
        // User id and access code are not parameters here. They come from the DataEngine and
        // MeetingSDKApp singletons, so they reflect whatever meeting state those hold at call
        // time.
        String userId = DataEngine.INSTANCE.getDataHelper().getLocalUserId();
        ((HashMap<String, Object>) closeRecord.args).put("user_id", userId);
        String accessCode = MeetingSDKApp.getInstance().getAccessCode();
        ((HashMap<String, Object>) closeRecord.args).put("access_code", accessCode);
        this.sendCommand(closeRecord);
    }

    /**
     * 设置观众入会时是否静音麦克风
     */
    public final void requestJoinMuteMic(int muteStatus, String userId) {
        LogUtil.d(TAG, "sendRequestMeetingMuteMicEnter() called with: muteStatus = [" + muteStatus + "], userId = [" + userId + "]");
        // Returns without logging when offline, so the request is simply lost.
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> muteMicJoin = new RequestCommonCommand<>();
        muteMicJoin.args = new HashMap<>();
        muteMicJoin.command = "permission.set.audience.rtc.join.mic.mute";
        ((HashMap<String, Object>) muteMicJoin.args).put("user_id", userId);
        // This method never calls sendCommand itself. Storing muteStatus under join_mute_mic and
        // any sending are left to ChatCallRequestHelper.applyMuteStatus, which receives the args
        // map, the key, this API and the command.
        ChatCallRequestHelper.applyMuteStatus(muteStatus, (HashMap) muteMicJoin.args, "join_mute_mic", this, muteMicJoin);
    }

    public final void requestRtcJoin(long agoraUserId, String meetingId, String userId) {
        // Logs an error and sends nothing when the socket is offline.
        if (!isConnected()) {
            LogUtil.e(TAG, "webSocket not connected, not handle");
            return;
        }
        RequestCommonCommand<Object> rtcJoin = new RequestCommonCommand<>();
        rtcJoin.command = "rtc.join";
        rtcJoin.args = new HashMap<>();
        ((HashMap<String, Object>) rtcJoin.args).put("agora_user_id", agoraUserId);
        ((HashMap<String, Object>) rtcJoin.args).put("user_id", userId);
        ((HashMap<String, Object>) rtcJoin.args).put("access_code", meetingId);
        ((HashMap<String, Object>) rtcJoin.args).put("failed", Boolean.FALSE);
        this.sendCommand(rtcJoin);
    }

    public final boolean isConnected() {
        // False when there is no manager or the manager reports no connection.
        return webSocketManager != null && webSocketManager.isConnected();
    }

    /**
     * Returns false when there is no manager or when serialization or sending throws; otherwise
     * returns whatever sendWebSocketMessage returns. Every command sent this way has its full JSON
     * logged at error level.
     */
    public final boolean sendCommand(RequestCommonCommand<?> requestCommand) {
        if (webSocketManager == null) {
            return false;
        }
        try {
            String json = gson.toJson(requestCommand);
            LogUtil.e(TAG, json);
            return webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the typed bean directly rather than through sendCommand, so there is no connection
     * check and no JSON log. Any exception, including one from a null manager, is printed and
     * turned into false.
     */
    public final boolean requestSetHost(String userId){
        try {
            RequestMeetingHostSet.ArgsBean argsBean = new RequestMeetingHostSet.ArgsBean();
            argsBean.host = userId;
            RequestMeetingHostSet requestCommand = new RequestMeetingHostSet();
            requestCommand.args = argsBean;
            String json = gson.toJson(requestCommand);
            return webSocketManager.sendWebSocketMessage(json);
        }  catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean requestRtcTokenRenew(@NonNull int agoraUID, @NonNull String roomId) {
        try {
            RequestRtcTokenRenew requestCommand = new RequestRtcTokenRenew();
            RequestRtcTokenRenew.ArgsBean args = new RequestRtcTokenRenew.ArgsBean();
            // roomId is sent as the channel name, and role is always 0.
            args.channelName = roomId;
            args.agoraUserId = agoraUID;
            args.role = 0;
            requestCommand.args = args;
            String json = gson.toJson(requestCommand);
            return webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean requestScreenSwitch(boolean isAllow) {
        try {
            RequestRtcScreenSwitch requestCommand = new RequestRtcScreenSwitch();
            RequestRtcScreenSwitch.ArgsBean args = new RequestRtcScreenSwitch.ArgsBean();
            // isAllow becomes the on flag of the screen switch bean.
            args.on = isAllow;
            requestCommand.args = args;
            String json = gson.toJson(requestCommand);
            return webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 会议关闭
     */
    public final void requestMeetingClose(String meetingId, String userId) {
        // Offline calls return silently without sending.
        if (!isConnected()) {
            return;
        }
        // sendCommand already catches its own exceptions, so this catch only sees failures while
        // building the request; the method returns nothing either way.
        try {
            RequestCommonCommand<Object> requestCommonCommand = new RequestCommonCommand<>();
            requestCommonCommand.args = new HashMap<>();
            requestCommonCommand.command = "meeting.close";
            ((HashMap<String, Object>) requestCommonCommand.args).put("user_id", userId);
            ((HashMap<String, Object>) requestCommonCommand.args).put("access_code", meetingId);
            this.sendCommand(requestCommonCommand);
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
    }

    /**
     * Like the other bean senders, this skips the connection check and returns false on any
     * exception.
     */
    public final boolean requestMeetingInfo(@NonNull String meetingId, @NonNull String userId) {
        try {
            RequestMeetingGetInfo requestCommand = new RequestMeetingGetInfo();
            RequestMeetingGetInfo.ArgsBean args = new RequestMeetingGetInfo.ArgsBean();
            args.accessCode = meetingId;
            args.userId = userId;
            requestCommand.args = args;
            String json = gson.toJson(requestCommand);
            return webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 会议关闭，并记录关闭场景
     */
    public final boolean requestMeetingCloseWithScene(int scene, String meetingId, String userId) {
        // Sends the same meeting.close command as requestMeetingClose plus close_scene, but
        // reports the outcome. It returns false when offline, when building throws, or when
        // sending fails.
        if (!isConnected()) {
            return false;
        }
        try {
            LogUtil.d(TAG, "sendRequestMeetingClose() closeScene = " + scene);
            RequestCommonCommand<Object> requestCommonCommand = new RequestCommonCommand<Object>();
            requestCommonCommand.args = new HashMap<>();
            requestCommonCommand.command = "meeting.close";
            ((HashMap<String, Object>) requestCommonCommand.args).put("user_id",
                    userId);
            ((HashMap<String, Object>) requestCommonCommand.args).put("access_code",
                    meetingId);
            ((HashMap<String, Object>) requestCommonCommand.args).put("close_scene",
                    scene);
            return this.sendCommand(requestCommonCommand);
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
        return false;
    }

    public final void requestMeetingLock(String meetingId, String userId, boolean lock) {
        // Only a null meeting id is rejected; an empty one is still sent. Unlike the close and
        // mute requests, there is no connection check.
        if (meetingId == null) {
            return;
        }
        RequestCommonCommand<Object> meetingLock = new RequestCommonCommand<>();
        meetingLock.args = new HashMap<>();
        meetingLock.command = "meeting.lock";
        ((HashMap<String, Object>) meetingLock.args).put("lock", lock);
        ((HashMap<String, Object>) meetingLock.args).put("access_code", meetingId);
        ((HashMap<String, Object>) meetingLock.args).put("user_id", userId);
        this.sendCommand(meetingLock);
    }

    /**
     * Sends meeting.record.v2.start with mode as record_type; requestStartRecordV1 sends
     * meeting.record.start and adds group_id and dir_id.
     */
    public final void requestRecordV2Start(int mode, String meetingId, String userId) {
        LogUtil.d(TAG, "sendRequestStartRecode | accessCode=" + meetingId + "   userId=" + userId + "     type = " + mode);
        RequestCommonCommand<Object> startRecord = new RequestCommonCommand<>();
        startRecord.command = "meeting.record.v2.start";
        startRecord.args = new HashMap<>();
        ((HashMap<String, Object>) startRecord.args).put("action", "start");
        ((HashMap<String, Object>) startRecord.args).put("record_type", mode);
        ((HashMap<String, Object>) startRecord.args).put("access_code", meetingId);
        ((HashMap<String, Object>) startRecord.args).put("user_id", userId);
        this.sendCommand(startRecord);
    }

    public final void requestStartRecordV1(String meetingId, String userId,
                                      int mode, long groupId, long dirId) {
        LogUtil.d(TAG, "sendRequestStartRecodeV1 | accessCode=" + meetingId
                + "   userId=" + userId + "     type = " + mode
                + "   group_id = " + groupId + " dir_id =" + dirId);
        RequestCommonCommand<Object> startRecord = new RequestCommonCommand<>();
        startRecord.command = "meeting.record.start";
        startRecord.args = new HashMap<>();
        ((HashMap<String, Object>) startRecord.args).put("action", "start");
        ((HashMap<String, Object>) startRecord.args).put("record_type", mode);
        ((HashMap<String, Object>) startRecord.args).put("access_code", meetingId);
        ((HashMap<String, Object>) startRecord.args).put("user_id", userId);
        ((HashMap<String, Object>) startRecord.args).put("group_id", groupId);
        ((HashMap<String, Object>) startRecord.args).put("dir_id", dirId);
        this.sendCommand(startRecord);
    }

    public final void requestAiMinutesAction(String action) {
        // A null action throws NullPointerException from String.concat before any request is
        // built.
        LogUtil.d(TAG,"sendRequestAIMinutesActionApply | action=".concat(action));
        RequestCommonCommand<Object> minutes = new RequestCommonCommand<>();
        minutes.command = "ai.minutes.action.apply";
        minutes.args = new HashMap<>();
        ((HashMap<String, Object>) minutes.args).put("action", action);
        this.sendCommand(minutes);
    }

    /**
     * 通知服务端开启或关闭会议总结
     */
    public final void requestSummaryToggle(String accessCode, String userId, boolean isOpen, boolean isDelete) {
        LogUtil.d(TAG, "sendRequestStartRecode | accessCode=" + accessCode + "   userId=" + userId + "     isOpen = " + isOpen + "   isDelete = " + isDelete);
        RequestCommonCommand<Object> mRequestAISummary = new RequestCommonCommand<>();
        // isOpen selects between the start and stop commands; for example, isOpen false with
        // isDelete true sends meeting.summary.stop carrying delete true.
        if (isOpen) {
            mRequestAISummary.command = "meeting.summary.start";
        } else {
            mRequestAISummary.command = "meeting.summary.stop";
        }
        mRequestAISummary.args = new HashMap<String, Object>();
        ((HashMap<String, Object>) mRequestAISummary.args).put("access_code", accessCode);
        ((HashMap<String, Object>) mRequestAISummary.args).put("user_id", userId);
        ((HashMap<String, Object>) mRequestAISummary.args).put("version", 2);
        // delete is only added to stop requests, so start requests never carry it; version is
        // always 2.
        if (!isOpen) {
            ((HashMap<String, Object>) mRequestAISummary.args).put("delete", isDelete);
        }
        this.sendCommand(mRequestAISummary);
    }

    /**
     * 请求会议总结信息
     */
    public final void requestSummaryInfo() {
        RequestCommonCommand<Object> summaryInfo = new RequestCommonCommand<>();
        summaryInfo.command = "meeting.summary.get.info";
        summaryInfo.args = new HashMap<>();
        // The access code comes from MeetingSDKApp, not from a parameter.
        String accessCode = MeetingSDKApp.getInstance().getAccessCode();
        ((HashMap<String, Object>) summaryInfo.args).put("access_code", accessCode);
        this.sendCommand(summaryInfo);
    }

    public final void requestInviteUsers(List<MeetingUserBase> inviteUserList) {
        // A null or empty list only logs and sends nothing.
        if (inviteUserList != null && inviteUserList.size() > 0) {
            // Invites and speak approvals use RequestIdCommonCommand rather than the plain command
            // class.
            RequestCommonCommand<Object> requestInviteList = new RequestIdCommonCommand<>();
            requestInviteList.args = new HashMap<>();
            requestInviteList.command = "user.invite";
            // The list is put into args before it is filled. The map holds the same list and
            // serialization happens later in sendCommand, so the users added below are included.
            List<HashMap<String, Object>> users = new ArrayList<>();
            ((HashMap<String, Object>) requestInviteList.args).put("users", users);
            for (MeetingUserBase userBase : inviteUserList) {
                // Null entries and entries without a unique id are skipped. If every entry is
                // skipped, the request still goes out with an empty users list.
                if (userBase == null || TextUtils.isEmpty(userBase.getUniqueId())) {
                    continue;
                }
                HashMap<String, Object> user = new HashMap<>();
                user.put("name", userBase.getName());
                user.put("avatar", userBase.getPictureUrl());
                user.put("wps_user_id", userBase.getWpsUserId());
                user.put("user_unique_id", userBase.getUniqueId());
                users.add(user);
            }
            this.sendCommand(requestInviteList);
        } else {
            LogUtil.d(TAG, "invite user error params");
        }
    }

    public final void requestSpeakApprove(String applyRecordId, String userUniqueId, long meetingRoomId,
                                     long wpsUserId, boolean approveFlag) {
        // Offline calls return silently; the ids and the approve flag are copied unchanged into
        // args.
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> requestCommonCommand = new RequestIdCommonCommand<>();
        requestCommonCommand.command = "user.speak.approve";
        requestCommonCommand.args = new HashMap<>();
        ((HashMap<String, Object>) requestCommonCommand.args).put("apply_record_id", applyRecordId);
        ((HashMap<String, Object>) requestCommonCommand.args).put("unique_id", userUniqueId);
        ((HashMap<String, Object>) requestCommonCommand.args).put("meeting_room_id", meetingRoomId);
        ((HashMap<String, Object>) requestCommonCommand.args).put("wps_user_id", wpsUserId);
        ((HashMap<String, Object>) requestCommonCommand.args).put("approve_flag", approveFlag);
        this.sendCommand(requestCommonCommand);
    }

    /**
     * No connection check; permissible is sent under audience_preview_document_permissible
     * together with the access code and user id.
     */
    public final void requestAudiencePreviewDocumentPermission(String meetingId, String userId, boolean permissible) {
        RequestCommonCommand<Object> previewPermission = new RequestCommonCommand<>();
        previewPermission.args = new HashMap<>();
        previewPermission.command = "permission.set.audience.preview.document.permissible";
        ((HashMap<String, Object>) previewPermission.args).put("access_code", meetingId);
        ((HashMap<String, Object>) previewPermission.args).put("audience_preview_document_permissible", permissible);
        ((HashMap<String, Object>) previewPermission.args).put("user_id", userId);
        this.sendCommand(previewPermission);
    }

    public final void requestTranscriptStart(String action, UserTranslation userTranslation) {
        RequestCommonCommand<Object> mTranscriptStart = new RequestCommonCommand<>();
        mTranscriptStart.args = new HashMap<>();
        List<UserTranslation> userTranslationList = new ArrayList<>();
        // The single translation is wrapped in a one-element list under user_translations, and
        // action is sent under the engine key.
        userTranslationList.add(userTranslation);
        ((HashMap<String, Object>) mTranscriptStart.args).put("engine", action);
        ((HashMap<String, Object>) mTranscriptStart.args).put("user_translations", userTranslationList);
        // type is set to request explicitly here and in the later transcript, settings, device and
        // notification requests; the earlier commands leave it unset.
        mTranscriptStart.type = "request";
        mTranscriptStart.command = "transcript.start";
        this.sendCommand(mTranscriptStart);
    }

    public final void requestTranscriptSet(String action, UserTranslation userTranslation) {
        RequestCommonCommand<Object> mTranscriptSet = new RequestCommonCommand<>();
        mTranscriptSet.args = new HashMap<>();
        List<UserTranslation> userTranslationList = new ArrayList<>();
        userTranslationList.add(userTranslation);
        ((HashMap<String, Object>) mTranscriptSet.args).put("engine", action);
        ((HashMap<String, Object>) mTranscriptSet.args).put("user_translations", userTranslationList);
        mTranscriptSet.type = "request";
        mTranscriptSet.command = "transcript.set";
        this.sendCommand(mTranscriptSet);
    }

    public final void requestTemporarySettingsSet(String meetingId, Map settings) {
        RequestCommonCommand<Object> rtcDeviceSet = new RequestCommonCommand<>();
        rtcDeviceSet.args = new HashMap<>();
        ((HashMap<String, Object>) rtcDeviceSet.args).put("broadcast", Boolean.TRUE);
        // The caller's settings map is changed in place: sender is set to the local user id before
        // the map is sent. A null map skips this step and is stored as null.
        if (settings != null) {
            settings.put("sender", MeetingSDKApp.getInstance().getLocalUserId());
        }
        ((HashMap<String, Object>) rtcDeviceSet.args).put("settings", settings);
        ((HashMap<String, Object>) rtcDeviceSet.args).put("request_id", String.valueOf(System.currentTimeMillis()));
        ((HashMap<String, Object>) rtcDeviceSet.args).put("access_code", meetingId);
        ((HashMap<String, Object>) rtcDeviceSet.args).put("user_id", MeetingSDKApp.getInstance().getLocalUserId());
        // request_id above is the current time in milliseconds as a string, so two calls within
        // the same millisecond share an id.
        rtcDeviceSet.type = "request";
        rtcDeviceSet.command = "temporary_settings.set";
        this.sendCommand(rtcDeviceSet);
    }

    public final void requestTemporarySettingsGet(ArrayList args) {
        RequestCommonCommand<Object> rtcDeviceSet = new RequestCommonCommand<>();
        // args here is the caller's list itself, so it serializes as a JSON array rather than the
        // object the other commands send.
        rtcDeviceSet.args = args;
        rtcDeviceSet.type = "request";
        rtcDeviceSet.command = "temporary_settings.get";
        this.sendCommand(rtcDeviceSet);
    }

    public final void requestRtcDeviceSet(String audio_user_id, String camera_user_id, HashMap data) {
        // Any exception while building or sending is printed and swallowed, and the method returns
        // nothing.
        try {
            RequestCommonCommand<Object> rtcDeviceSet = new RequestCommonCommand<>();
            rtcDeviceSet.command = "user.rtc-device.set";
            rtcDeviceSet.type = "request";
            rtcDeviceSet.args = new HashMap<>();
            // Null device user ids are left out of args, while data is always put, even when null.
            if (audio_user_id != null) {
                ((HashMap<String, Object>) rtcDeviceSet.args).put("audio_user_id", audio_user_id);
            }
            if (camera_user_id != null) {
                ((HashMap<String, Object>) rtcDeviceSet.args).put("camera_user_id", camera_user_id);
            }
            ((HashMap<String, Object>) rtcDeviceSet.args).put("data", data);
            this.sendCommand(rtcDeviceSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps an event and its data as a notification and returns the sendCommand result, or false
     * on any failure.
     */
    public final boolean sendNotification(String event, HashMap<String, Object> data) {
        try {
            RequestCommonCommand<Object> notification = new RequestCommonCommand<>();
            notification.command = "meeting.notification.send";
            notification.type = "request";
            notification.args = new HashMap<>();
            ((HashMap<String, Object>) notification.args).put("type", "notification");
            ((HashMap<String, Object>) notification.args).put("event", event);
            ((HashMap<String, Object>) notification.args).put("data", data);
            return this.sendCommand(notification);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean setAiBotEnabled(boolean enabled) {
        // Checks for a null or disconnected manager itself, logging and returning false when
        // offline, then sends the typed bean directly.
        if (webSocketManager == null || !webSocketManager.isConnected()) {
            LogUtil.e(TAG, "发送 AI 托管设置失败：会议 Socket 未连接");
            return false;
        }
        try {
            RequestMeetingAiBotSet requestCommand = new RequestMeetingAiBotSet();
            RequestMeetingAiBotSet.Args args = new RequestMeetingAiBotSet.Args();
            requestCommand.args = args;
            // Setting enabled after attaching args still reaches the request, because both refer
            // to the same Args object.
            args.enabled = enabled;
            final String json = gson.toJson(requestCommand);
            final boolean sent = webSocketManager.sendWebSocketMessage(json);
            LogUtil.i(TAG, "发送 AI 托管设置请求：enabled=" + enabled + "，sent=" + sent);
            return sent;
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message or stack.
            LogUtil.e(TAG, "发送 AI 托管设置异常：error=" + e.getClass().getSimpleName());
            return false;
        }
    }
}
