/*
 * Builds meeting commands for a connected websocket session and hands them to
 * MeetingWebSocketManager as JSON text. Most methods fill a RequestCommonCommand or
 * RequestIdCommonCommand with a command name and a HashMap of snake_case arguments, then pass it
 * to sendCommand. sendCommand serializes it with the shared Gson instance, logs the JSON and
 * returns the manager's send result. The other methods fill typed request beans with ArgsBean
 * payloads and call gson.toJson and sendWebSocketMessage themselves, each inside its own try
 * block. The helper keeps no meeting state: identifiers arrive as arguments or are read from
 * MeetingSDKApp at call time, and only some methods check isConnected before sending.
 */
package cn.norvavio.yun.meetingsdk.common.business;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestApplyList;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestEnterMeetingApprove;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestEnterMeetingApproveBatch;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestFileClose;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingGetInfo;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingHostSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingSpeakerSet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRecordAIApplyList;
import cn.norvavio.yun.meetingbase.bean.websocket.RequestRtcScreenJoin;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenLeave;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenState;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenSwitch;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenTokenGet;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcScreenTokenRenew;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestRtcTokenRenew;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestSetEnterAuth;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestStartRecordApprove;
import cn.norvavio.yun.meeting.common.captions.websocket.bean.UserTranslation;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * websocket API 工具类
 */

public class WebsocketApiHelper {

    /**
     * One Gson instance serializes every outgoing request, whether it goes through sendCommand or
     * is converted directly by the bean-based methods.
     */
    private final Gson gson = new Gson();
    /**
     * Fixed at construction and never reassigned. isConnected and sendCommand still test it for
     * null. The bean-based methods call it directly, so a null here would end in their catch
     * blocks and a false result.
     */
    private final MeetingWebSocketManager webSocketManager;

    public WebsocketApiHelper(@NonNull MeetingWebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
    }

    /**
     * Reports false when there is no manager and otherwise uses the manager's own connection
     * state. Many methods below use it as an early exit so they build nothing while the socket is
     * down.
     */
    public boolean isConnected() {
        if(webSocketManager != null){
            return webSocketManager.isConnected();
        }
        return false;
    }

    /**
     * 设置观众入会时是否需要开启音视频
     *
     * @param needOpenVideo :是否需要开启音视频
     */
    public void setAudienceEnterOpenVideo(boolean needOpenVideo, String appId, String accessCode, String userId) {
        // Returns silently when disconnected. The method is void, so a caller that needs to know
        // whether the setting went out must check isConnected itself.
        if (!isConnected()) {
            return;
        }
        // The Id variant of the command type is used here, as in the speak-approval and
        // speak-apply requests, while the declared type stays RequestCommonCommand.
        RequestCommonCommand<Object> request = new RequestIdCommonCommand<>();
        request.command = "permission.set.audience.enter.openvideo";
        HashMap<String, Object> args = new HashMap<>();
        // Gson writes this map as the JSON args object, so each key put here is a field name in
        // the request, for example need_open_video set to true.
        args.put("need_open_video", needOpenVideo);
        args.put("app_id", appId);
        args.put("rtc_provider", "");
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        request.args = args;
        sendCommand(request);
    }

    /**
     * All map-based requests pass through here. A null manager yields false before anything is
     * serialized. Any exception from serialization or sending is logged with its stack trace and
     * turned into false, so callers only ever get a boolean.
     */
    public <T> boolean sendCommand(T command) {
        if (webSocketManager == null) {
            return false;
        }
        try {
            String json = gson.toJson(command);
            // The full JSON is logged before it is handed to the manager, so the log shows the
            // exact payload of each attempted send.
            LogUtil.e("WebsocketApiHelper", json);
            return webSocketManager.sendWebSocketMessage(json);
        } catch (Exception e) {
            LogUtil.e("WebsocketApiHelper", e.getMessage(), e);
            e.printStackTrace();
        }

        return false;
    }


    public void getUserList(String accessCode, String agoraUserId) {
        // No connection guard and the sendCommand result is dropped, so a send while disconnected
        // has no visible outcome for the caller.
        RequestCommonCommand<Object> command = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        command.command = "user.list.get";
        args.put("access_code", accessCode);
        args.put("user_id", agoraUserId);
        command.args = args;
        sendCommand(command);
    }

    /**
     * Requests an RTC token for the user in the meeting named by accessCode. getRtcTokenWithApp
     * sends the same command with one extra key.
     */
    public void getRtcToken(String accessCode, String agoraUserId) {
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        request.command = "rtc.token.get";
        HashMap<String, Object> args = new HashMap<>();
        args.put("user_id", agoraUserId);
        args.put("access_code", accessCode);
        request.args = args;
        sendCommand(request);
    }

    /**
     * Same rtc.token.get command as getRtcToken, differing only in the added app_id argument.
     */
    public void getRtcTokenWithApp(String appId, String accessCode, String agoraUserId) {
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        request.command = "rtc.token.get";
        HashMap<String, Object> args = new HashMap<>();
        args.put("app_id", appId);
        args.put("user_id", agoraUserId);
        args.put("access_code", accessCode);
        request.args = args;
        sendCommand(request);
    }

    /**
     * 上报网络状态
     */
    public void sendNetworkState(String accessCode, int state, String agoraUserId, int agoraId) {
        // The int agoraId goes out as agora_user_id and the String agoraUserId as user_id, the
        // same pairing the rtc state reports below use. Unlike most of them, this method has no
        // isConnected guard.
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        request.command = "user.network";
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("state", state);
        args.put("access_code", accessCode);
        request.args = args;
        sendCommand(request);
    }

    /*
        Meeting Api
     */

    /**
     * 请求会中应用列表
     */
    public boolean requestApplyList2() {
        // Serializes a RequestApplyList bean with nothing set on it here, so whatever the bean
        // defines by itself is the whole request.
        try {
            LogUtil.d("WebsocketApiHelper", "requestApplyList() called");
            RequestApplyList cls = new RequestApplyList();
            String requestJson = gson.toJson(cls);
            // An exception while serializing or sending is caught and the method falls through to
            // return false, without logging the exception.
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否允许入会
     */
    public boolean approveEnterMeeting(String accountId, String enterApplyRecordId, int accountType, boolean approveFlag, String unique_id) {
        try {
            // The log line lists every parameter, which makes the approval decision traceable even
            // when the send fails.
            LogUtil.d("WebsocketApiHelper", "enterMeetingApprove() called with: account_id = [" + accountId + "], enter_apply_record_id = [" + enterApplyRecordId + "], account_type = [" + accountType + "], approve_flag = [" + approveFlag + "] , unique_id = [" + unique_id + "]");
            // The typed bean carries the command itself. Only its ArgsBean fields are filled here,
            // one per parameter, including the approve flag that admits or refuses the applicant.
            RequestEnterMeetingApprove cls = new RequestEnterMeetingApprove();
            RequestEnterMeetingApprove.ArgsBean argsBean = new RequestEnterMeetingApprove.ArgsBean();
            argsBean.account_id = accountId;
            argsBean.enter_apply_record_id = enterApplyRecordId;
            argsBean.account_type = accountType;
            argsBean.approve_flag = approveFlag;
            argsBean.unique_id = unique_id;
            cls.args = argsBean;
            String requestJson = gson.toJson(cls);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //批量处理入会申请
    public boolean approveEnterMeetingBatch(boolean approveFlag) {
        try {
            // Logs through android.util.Log instead of LogUtil, so this line follows the platform
            // log directly rather than LogUtil's handling.
            Log.d("WebsocketApiHelper", "enterMeetingApproveBatch() called with: approve_flag = [" + approveFlag + "]");
            RequestEnterMeetingApproveBatch cls = new RequestEnterMeetingApproveBatch();
            RequestEnterMeetingApproveBatch.ArgsBean argsBean = new RequestEnterMeetingApproveBatch.ArgsBean();
            // Only approve_flag is sent. No record id is included, so the request names no single
            // application.
            argsBean.approve_flag = approveFlag;
            cls.args = argsBean;
            String requestJson = gson.toJson(cls);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置录制权限申请是否允许
     *
     * @param recordViewPermission 观看权限
     * @param deleteRecord         仅在允许时发送
     */
    public boolean approveStartRecord2(String apply_record_id, String recordViewPermission, boolean approveFlag, boolean deleteRecord) {
        try {
            // The log line leaves out deleteRecord, so only the apply id, view permission and
            // approve flag appear in the trace.
            LogUtil.d("WebsocketApiHelper", "approveStartRecord() called with: apply_record_id = [" + apply_record_id + "], record_view_permission = [" + recordViewPermission + "], approve_flag = [" + approveFlag + "]");
            RequestStartRecordApprove approve = new RequestStartRecordApprove();
            RequestStartRecordApprove.ArgsBean argsBean = new RequestStartRecordApprove.ArgsBean();
            // args is attached before its fields are filled. The request holds a reference to the
            // same ArgsBean, so the assignments that follow are still part of what gets
            // serialized.
            approve.args = argsBean;
            argsBean.apply_record_id = apply_record_id;
            argsBean.record_view_permission = recordViewPermission;
            argsBean.approve_flag = approveFlag;

            // delete is set only on approval. On refusal the field keeps the ArgsBean default
            // whatever deleteRecord was: approveFlag false with deleteRecord true still leaves
            // delete at its default.
            if (approveFlag) {
                argsBean.delete = deleteRecord;
            }

            String requestJson = gson.toJson(approve);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            // This method returns false from inside the catch instead of falling through, with the
            // same result as the other bean-based senders.
            return false;
        }
    }

    /**
     * 设置房间的主持人
     */
    public boolean setMeetingHost(String host) {
        try {

            // host is copied into the bean without any check, so whatever string the caller gives,
            // including null, is what the bean carries.
            RequestMeetingHostSet.ArgsBean argsBean = new RequestMeetingHostSet.ArgsBean();
            argsBean.host = host;

            RequestMeetingHostSet requestMeetingHostSet = new RequestMeetingHostSet();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置房间的主讲人
     */
    public boolean setMeetingSpeaker(String speaker) {
        try {
            // Same construction as setMeetingHost: the bean is built first, then attached, and
            // speaker is passed through without checks.
            RequestMeetingSpeakerSet.ArgsBean argsBean = new RequestMeetingSpeakerSet.ArgsBean();
            argsBean.speaker = speaker;

            RequestMeetingSpeakerSet requestMeetingSpeakerSet = new RequestMeetingSpeakerSet();
            requestMeetingSpeakerSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingSpeakerSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 处理用户的发言申请
     */
    public void approveSpeakUser(String applyRecordId, String unique_id, long leaderRoomId, long wps_user_id, boolean approveFlag) {
        // Nothing is built when disconnected. The method is void, so the caller cannot tell a
        // skipped request from a sent one.
        if (!isConnected()) {
            return;
        }
        // Sends user.speak.approve from individual values. approveSpeakApply sends the same
        // command built from a SpeakApplyUser object.
        RequestCommonCommand<Object> networkRecorder = new RequestIdCommonCommand<>();
        networkRecorder.command = "user.speak.approve";

        HashMap<String, Object> pendingData = new HashMap<>();
        pendingData.put("apply_record_id", applyRecordId);
        pendingData.put("unique_id", unique_id);
        // leaderRoomId is sent under meeting_room_id and wps_user_id as a long, so both go out as
        // JSON numbers rather than strings.
        pendingData.put("meeting_room_id", leaderRoomId);
        pendingData.put("wps_user_id", wps_user_id);
        pendingData.put("approve_flag", approveFlag);
        networkRecorder.args = pendingData;

        sendCommand(networkRecorder);
    }

    //处理发言申请
    public void approveSpeakApply(SpeakApplyUser user, boolean approveFlag) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> networkRecorder = new RequestIdCommonCommand<>();
        networkRecorder.command = "user.speak.approve";

        HashMap<String, Object> pendingData = new HashMap<>();
        // With a null user the four identity fields are skipped and the request carries only
        // approve_flag.
        if (user != null) {
            pendingData.put("apply_record_id", user.applyRecordId);
            pendingData.put("unique_id", user.getUniqueId());
            pendingData.put("meeting_room_id", user.getMeetingRoomId());
            pendingData.put("wps_user_id", user.wpsUserId);
        }
        pendingData.put("approve_flag", approveFlag);
        networkRecorder.args = pendingData;

        sendCommand(networkRecorder);
    }

    //批量处理发言申请
    public boolean approveSpeakApplyBatch(boolean approveFlag) {
        // Unlike the single approval, this returns a result: false when disconnected, otherwise
        // whatever sendCommand reports.
        if (!isConnected()) {
            return false;
        }
        RequestCommonCommand<Object> networkRecorder = new RequestIdCommonCommand<>();
        networkRecorder.command = "user.speak.approve.batch";
        HashMap<String, Object> pendingData = new HashMap<>();
        pendingData.put("approve_flag", approveFlag);
        networkRecorder.args = pendingData;
        return sendCommand(networkRecorder);
    }


    /**
     * 用户离会
     */
    public void sendLeaveRequest() {

        // Plain user.leave with no args set and no connection guard. sendLeaveWithReason and
        // sendLeaveWithAgoraId send the same command with identifying arguments.
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();

        networkRecorder.command = "user.leave";

        sendCommand(networkRecorder);
    }

    /**
     * 通知服务器，RTC连接成功
     */
    public void sendRtcJoin(String accessCode, long agoraUserId, String agoraUserCode) {
        // The disconnected case is logged here at error level, unlike most guarded methods, which
        // return silently.
        if (!isConnected()) {
            LogUtil.e("WebsocketApiHelper", "webSocket not connected, not handle");
            return;
        }
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();

        request.command = "rtc.join";

        HashMap<String, Object> pendingData = new HashMap<>();

        // agora_user_id is a long here, while the rtc state reports below send an int under the
        // same key.
        pendingData.put("agora_user_id", agoraUserId);

        pendingData.put("user_id", agoraUserCode);
        pendingData.put("access_code", accessCode);
        // failed is always false in this method, so each rtc.join it sends reports a successful
        // connection.
        pendingData.put("failed", false);

        request.args = pendingData;

        sendCommand(request);
    }


    /**
     * 上报音频状态
     */
    public void sendRtcAudioState(String accessCode, int agoraId, String agoraUserId, int state) {
        // Silent return when disconnected, as in the camera, mic and loudspeaker reports that
        // share this shape.
        if (!isConnected()) {
            return;
        }
        // The four keys are the same in all rtc state reports: the meeting access code, both user
        // ids and the caller's int state. Only the command name changes.
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "rtc.audio.state";
        args.put("access_code", accessCode);
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("state", state);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    public void setMeetingShare(String accessCode, boolean isOpen, String agoraUserId) {
        // No connection guard. The boolean isOpen goes out under the key on, next to the access
        // code and user id.
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        request.command = "meeting.share.set";
        args.put("access_code", accessCode);
        args.put("on", isOpen);
        args.put("user_id", agoraUserId);
        request.args = args;
        sendCommand(request);
    }

    /**
     * 上报音频状态，state 固定为 2
     */
    public void sendRtcAudioStateOn(String accessCode, String agoraUserId, int agoraId) {
        // No isConnected check and no state parameter: state is fixed at 2. When connected,
        // sendRtcAudioStateOn("a", "u", 7) produces the same args as sendRtcAudioState("a", 7,
        // "u", 2).
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "rtc.audio.state";
        args.put("state", 2);
        args.put("access_code", accessCode);
        args.put("user_id", agoraUserId);
        args.put("agora_user_id", agoraId);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 上报摄像头状态
     */
    public void sendRtcCameraState(String accessCode, int agoraId, String agoraUserId, int state) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        // Same keys as sendRtcAudioState, with the command rtc.camera.state.
        networkRecorder.command = "rtc.camera.state";
        args.put("access_code", accessCode);
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("state", state);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 上报麦克风状态
     */
    public void sendRtcMicState(String accessCode, int agoraId, String agoraUserId, int state) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        // Same keys as sendRtcAudioState, with the command rtc.mic.state.
        networkRecorder.command = "rtc.mic.state";
        args.put("access_code", accessCode);
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("state", state);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 上报扬声器状态
     */
    public void sendRtcLoudspeakerState(String accessCode, int agoraId, String agoraUserId, int state) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        // Same keys as sendRtcAudioState, with the command rtc.loudspeaker.state.
        networkRecorder.command = "rtc.loudspeaker.state";
        args.put("access_code", accessCode);
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("state", state);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 组织通讯录添加人员
     */
    public void inviteContacts(List<ContactsBean> list) {
        // A null or empty list is rejected with a debug log before any request is built.
        if (list == null || list.size() <= 0) {
            LogUtil.d("WebsocketApiHelper", "invite user error params");
            return;
        }
        // Declared with a raw type, so args has to be cast back to HashMap before the users list
        // can be added to it.
        RequestIdCommonCommand command = new RequestIdCommonCommand<>();
        command.args = new HashMap<String, Object>();
        command.command = "user.invite";
        ArrayList<Map<String, Object>> users = new ArrayList<>();
        ((HashMap) (command.args)).put("users", users);
        // users is placed into args before the loop. The map holds that same list, so the entries
        // added during the loop are serialized with it.
        for (ContactsBean bean : list) {
            if (bean == null) {
                continue;
            }

            // Contacts without a positive wpsUserid are skipped silently. If every contact is
            // skipped, the request still goes out with an empty users array. For ids 12, 0 and -1,
            // one user entry is sent.
            if (bean.wpsUserid > 0) {
                HashMap<String, Object> user = new HashMap<>();
                user.put("name", bean.name);
                user.put("avatar", bean.avatarUrl);
                user.put("wps_user_id", bean.wpsUserid);
                users.add(user);
            }
        }
        sendCommand(command);
    }


    /**
     * 设置入会权限
     *
     * @param allow_user_range  允许入会的用户范围
     * @param join_need_approve 入会是否需要审批
     */
    public boolean setEnterAuth2(String allow_user_range, boolean join_need_approve, String access_code, String user_id) {
        try {
            // Logs all four inputs before building the bean, so the requested range and approval
            // rule are traceable.
            LogUtil.d("WebsocketApiHelper", "setEnterAuth() called with: allow_user_range = [" + allow_user_range + "], join_need_approve = [" + join_need_approve + "], access_code = [" + access_code + "], user_id = [" + user_id + "]");
            // Each parameter is copied into the matching ArgsBean field unchanged. Only a thrown
            // exception makes the method return false before the send result is known.
            RequestSetEnterAuth cls = new RequestSetEnterAuth();
            RequestSetEnterAuth.ArgsBean argsBean = new RequestSetEnterAuth.ArgsBean();
            argsBean.access_code = access_code;
            argsBean.allow_user_range = allow_user_range;
            argsBean.join_need_approve = join_need_approve;
            argsBean.user_id = user_id;
            cls.args = argsBean;
            String requestJson = gson.toJson(cls);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void sendErrorNotification(String accessCode, String eventName, String id, int errorCode) {
        try {
            // Builds the notification envelope shared by the notification senders: command
            // meeting.notification.send, args holding type notification, the event name and a
            // nested data map. This variant also marks the command type as request.
            RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
            HashMap<String, Object> commonData = new HashMap<>();
            networkRecorder.command = "meeting.notification.send";
            networkRecorder.type = "request";
            commonData.put("type", "notification");
            commonData.put("event", eventName);
            HashMap<String, Object> data = new HashMap<>();
            // access_code comes from MeetingSDKApp, while the accessCode parameter is sent as
            // receiver. The sender is the local user id, read at call time.
            data.put("access_code", MeetingSDKApp.getInstance().getAccessCode());
            // id is sent as request_id, and errorCode is sent as error_code inside the nested data
            // map.
            data.put("request_id", id);
            data.put("receiver", accessCode);
            data.put("sender", MeetingSDKApp.getInstance().getLocalUserId());
            data.put("error_code", errorCode);
            commonData.put("data", data);

            networkRecorder.args = commonData;
            sendCommand(networkRecorder);
        } catch (Exception e) {
            // The catch covers failures while reading MeetingSDKApp and while building the maps,
            // since sendCommand already absorbs its own serialization and send errors.
            e.printStackTrace();
        }
    }

    public void sendTimedNotification(String accessCode, String eventName, String id) {
        try {
            RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
            HashMap<String, Object> commonData = new HashMap<>();
            networkRecorder.command = "meeting.notification.send";
            networkRecorder.type = "request";
            commonData.put("type", "notification");
            commonData.put("event", eventName);
            HashMap<String, Object> data = new HashMap<>();
            data.put("access_code", MeetingSDKApp.getInstance().getAccessCode());
            // Same envelope as sendErrorNotification, but the id string goes out unchanged as
            // request_time_millis and no error_code is added.
            data.put("request_time_millis", id);
            data.put("receiver", accessCode);
            data.put("sender", MeetingSDKApp.getInstance().getLocalUserId());
            commonData.put("data", data);

            networkRecorder.args = commonData;
            sendCommand(networkRecorder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic sender for the notification envelope. The caller's data map is nested under data
     * exactly as given, and this method adds no keys to it.
     */
    public boolean sendNotification(String eventName, HashMap<String, Object> data) {
        boolean sendResult = false;
        try {
            RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
            HashMap<String, Object> commonData = new HashMap<>();
            networkRecorder.command = "meeting.notification.send";
            networkRecorder.type = "request";
            commonData.put("type", "notification");
            commonData.put("event", eventName);
            commonData.put("data", data);

            networkRecorder.args = commonData;
            sendResult = sendCommand(networkRecorder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False covers both a failed send and an exception while building the request.
        return sendResult;
    }

    public void sendUserNotification(String accessCode, String sender, String receiver, String eventName) {
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> commonData = new HashMap<>();
        // This variant leaves the envelope's type unset and has no connection guard. Sender,
        // receiver and access code all come from the caller rather than MeetingSDKApp.
        networkRecorder.command = "meeting.notification.send";
        commonData.put("type", "notification");
        commonData.put("event", eventName);
        HashMap<String, Object> data = new HashMap<>();
        data.put("access_code", accessCode);
        data.put("sender", sender);
        data.put("receiver", receiver);
        commonData.put("data", data);
        networkRecorder.args = commonData;
        sendCommand(networkRecorder);
    }

    public void sendOpenVideoFailed(String accessCode, String sender, String userName, String receiver) {
        if (!isConnected()) {
            return;
        }
        // Uses the Id command type and the fixed event permission.enter.openvideo.failed, and adds
        // the user's name to data next to sender and receiver.
        RequestCommonCommand<Object> networkRecorder = new RequestIdCommonCommand<>();
        HashMap<String, Object> commonData = new HashMap<>();
        networkRecorder.command = "meeting.notification.send";
        commonData.put("type", "notification");
        commonData.put("event", "permission.enter.openvideo.failed");
        HashMap<String, Object> data = new HashMap<>();
        data.put("access_code", accessCode);
        data.put("sender", sender);
        data.put("user_name", userName);
        data.put("receiver", receiver);
        commonData.put("data", data);
        networkRecorder.args = commonData;
        sendCommand(networkRecorder);
    }

    public boolean closeMeeting(String accessCode, String agoraUserId) {

        // Returns false without building anything when disconnected. Otherwise it returns the
        // sendCommand result.
        if (!isConnected()) {
            return false;
        }

        try {
            // Sends meeting.close without close_scene. closeMeetingWithCode sends the same command
            // with the scene code added.
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();

            command.command = "meeting.close";
            args.put("user_id", agoraUserId);
            args.put("access_code", accessCode);
            command.args = args;

            return sendCommand(command);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("WebsocketApiHelper", e.getMessage());
        }

        return false;
    }

    /**
     * closeScene is written to the log and sent in the args as close_scene, beside user_id and access_code.
     */
    public boolean closeMeetingWithCode(String accessCode, String agoraUserId, int closeScene) {
        if (!isConnected()) {
            return false;
        }
        try {
            // Logs the scene code before building the request, so each close attempt is traced
            // with the scene it used.
            LogUtil.d("WebsocketApiHelper", "sendRequestMeetingClose() closeScene = " + closeScene);
            RequestCommonCommand cls = new RequestCommonCommand<>();
            HashMap<String, Object> args = new HashMap<>();
            cls.command = "meeting.close";
            args.put("user_id", agoraUserId);
            args.put("access_code", accessCode);
            // close_scene is the int code from the caller. The wrappers below pass the code of a
            // Constant.ChatCallCloseScene value.
            args.put("close_scene", closeScene);
            cls.args = args;

            return sendCommand(cls);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("WebsocketApiHelper", e.getMessage());
        }
        return false;
    }

    public boolean closeMeetingNormally(String accessCode, String agoraUserId){
        // Closes with the code of the Normal scene.
        return closeMeetingWithCode(accessCode,agoraUserId, Constant.ChatCallCloseScene.Normal.code);
    }

    public boolean refuseCall(String accessCode, String agoraUserId){
        // Closes with the code of the Refuse scene.
        return closeMeetingWithCode(accessCode, agoraUserId, Constant.ChatCallCloseScene.Refuse.code);
    }

    public boolean cancelCall(String accessCode, String agoraUserId){
        // Closes with the code of the Cancel scene.
        return closeMeetingWithCode(accessCode, agoraUserId, Constant.ChatCallCloseScene.Cancel.code);
    }

    public boolean closeMeetingByScene(String accessCode, String agoraUserId, Constant.ChatCallCloseScene closeScene){
        // Takes the enum itself and sends its code. A null closeScene throws NullPointerException
        // here, before closeMeetingWithCode runs.
        return closeMeetingWithCode(accessCode, agoraUserId,closeScene.code);
    }


    public void cancelHangup(String accessCode, String userId) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap<>();
        // meeting.hangup.cancel carries the same two keys as meeting.close but no scene code, and
        // is dropped silently when disconnected.
        request.command = "meeting.hangup.cancel";
        args.put("user_id", userId);
        args.put("access_code", accessCode);
        request.args = args;
        sendCommand(request);
    }

    public void sendEnterApply(int applyType) {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand request = new RequestCommonCommand();
        request.command = "user.enter.apply";
        HashMap<String, Object> args = new HashMap<>();
        // Only apply_type is sent. No access code or user id is added here.
        args.put("apply_type", applyType);
        request.args = args;
        sendCommand(request);
    }

    /**
     * 申请上麦
     */
    public void sendSpeakApply() {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand request = new RequestIdCommonCommand();
        request.command = "user.speak.apply";
        // An empty args map is set explicitly, so args serializes as an empty JSON object rather
        // than keeping the command's default.
        request.args = new HashMap<String, Object>();
        sendCommand(request);
    }

    /**
     * 取消申请上麦
     */
    public void cancelSpeakApply() {
        if (!isConnected()) {
            return;
        }
        RequestCommonCommand request = new RequestIdCommonCommand();
        request.command = "user.speak.apply.cancel";
        // Same as sendSpeakApply apart from the command name: Id command type, empty args object,
        // silent return when disconnected.
        request.args = new HashMap<String, Object>();
        sendCommand(request);
    }

    public void requestSpeakApplyList() {
        // Unlike the apply and cancel calls, this has no connection guard, so it is handed to
        // sendCommand even while disconnected.
        RequestCommonCommand<Object> request = new RequestIdCommonCommand<>();
        request.command = "user.speak.apply.list";
        request.args = new HashMap<String, Object>();
        sendCommand(request);
    }

    public boolean getTemporarySettings(List<String> arrays) {
        RequestCommonCommand request = new RequestCommonCommand();
        // The list itself becomes args, so it serializes as a JSON array of names instead of a
        // key-value object.
        request.args = arrays;
        request.type = "request";
        request.command = "temporary_settings.get";
        return sendCommand(request);
    }

    public boolean setTemporarySettings(Map<String, Object> arrays, boolean broadcast, String accessCode) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        args.put("broadcast", broadcast);
        // The caller's map is changed in place: sender is written into it before it is nested
        // under settings. A null map skips that step and settings is given a null value.
        if (arrays != null) {
            arrays.put("sender", MeetingSDKApp.getInstance().getLocalUserId());
        }
        args.put("settings", arrays);
        // request_id is the current time in milliseconds as a string, so two calls within the same
        // millisecond send the same id.
        args.put("request_id", String.valueOf(System.currentTimeMillis()));
        args.put("access_code", accessCode);
        // user_id is always the local user from MeetingSDKApp, the same value written into the
        // settings map as sender.
        args.put("user_id", MeetingSDKApp.getInstance().getLocalUserId());
        request.args = args;
        request.type = "request";
        request.command = "temporary_settings.set";
        return sendCommand(request);
    }

    public void applyStartRecord() {
        LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeApply");
        // start.record.apply is sent with no args set and no connection guard.
        RequestCommonCommand request = new RequestCommonCommand();
        request.command = "start.record.apply";
        sendCommand(request);
    }

    public void startRecord(String accessCode, String userId, int type) {
        LogUtil.d("WebsocketApiHelper", "sendRequestStartRecode | accessCode=" + accessCode +
                "   userId=" + userId + "     type = " + type);
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        // Sends meeting.record.v2.start. startRecordV1 sends meeting.record.start with group_id
        // and dir_id added to the same four keys.
        request.command = "meeting.record.v2.start";
        args.put("action", "start");
        args.put("record_type", type);
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        request.args = args;
        sendCommand(request);
    }

    public void startRecordV1(String accessCode, String userId, int type, long groupId, long dirId) {
        LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeV1 | accessCode=" + accessCode +
                "   userId=" + userId + "     type = " + type + "   group_id = " + groupId + " dir_id =" + dirId);
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "meeting.record.start";
        args.put("action", "start");
        args.put("record_type", type);
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        // groupId and dirId are longs, so they go out as JSON numbers next to the int record_type.
        args.put("group_id", groupId);
        args.put("dir_id", dirId);
        request.args = args;
        sendCommand(request);
    }

    public void stopRecord() {
        LogUtil.d("WebsocketApiHelper", "sendRequestStopRecode");
        // meeting.record.stop is sent with no args and no connection guard, like applyStartRecord.
        RequestCommonCommand request = new RequestCommonCommand();
        request.command = "meeting.record.stop";
        sendCommand(request);
    }

    public void setMeetingSummary(String accessCode, String userId, boolean isOpen, boolean isDelete) {
        LogUtil.d("WebsocketApiHelper", "sendRequestStartRecode | accessCode=" + accessCode +
                "   userId=" + userId + "     isOpen = " + isOpen + "   isDelete = " + isDelete);
        RequestCommonCommand request = new RequestCommonCommand();
        // isOpen picks the command. For example, isOpen false with isDelete true sends
        // meeting.summary.stop carrying access_code, user_id, version 2 and delete true.
        if (isOpen) {
            request.command = "meeting.summary.start";
        } else {
            request.command = "meeting.summary.stop";
        }
        HashMap<String, Object> args = new HashMap();
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        // version is fixed at 2 for both the start and the stop command.
        args.put("version", 2);

        // delete is added only when stopping, so on start isDelete has no effect on the request.
        if (!isOpen) {
            args.put("delete", isDelete);
        }

        request.args = args;
        sendCommand(request);
    }

    public void setAudiencePreviewDocumentPermissible(String accessCode, String userId, boolean isOpen) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "permission.set.audience.preview.document.permissible";
        args.put("access_code", accessCode);
        // The boolean goes out under audience_preview_document_permissible, next to the access
        // code and acting user id.
        args.put("audience_preview_document_permissible", isOpen);
        args.put("user_id", userId);
        request.args = args;
        sendCommand(request);
    }



    public void setAudienceRtcMute(String accessCode, boolean rtc_mute, boolean rtc_permissible, String userId) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "permission.set.audience.rtc.mute";
        args.put("access_code", accessCode);
        args.put("audience_rtc_mute", rtc_mute);
        // rtc_permissible is sent under audience_rtc_mute_forbid_open, while rtc_mute goes under
        // audience_rtc_mute.
        args.put("audience_rtc_mute_forbid_open", rtc_permissible);
        args.put("user_id", userId);
        request.args = args;
        sendCommand(request);
    }



    public void muteMicOnEnter(int status, String agoraUserId) {
        // Logs before the connection check, so a call is traced even when nothing is sent.
        LogUtil.d("WebsocketApiHelper", "sendRequestMeetingMuteMicEnter() called with: muteStatus = [" + status + "], userId = [" + agoraUserId + "]");

        if (!isConnected()) {
            return;
        }

        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "permission.set.audience.rtc.join.mic.mute";
        args.put("user_id", agoraUserId);
        // status is an int sent as join_mute_mic. No access code is included in this request.
        args.put("join_mute_mic", status);
        request.args = args;
        sendCommand(request);
    }

    public void cancelInvite(String unique_id) {
        // TextUtils.isEmpty treats null and the empty string alike, so both only log and send
        // nothing.
        if (TextUtils.isEmpty(unique_id)) {
            LogUtil.d("WebsocketApiHelper", "cancel invite user error params");
        } else {
            RequestCommonCommand request = new RequestCommonCommand();
            HashMap<String, Object> args = new HashMap();
            request.command = "user.invite.cancel";
            args.put("user_unique_id", unique_id);
            request.args = args;
            sendCommand(request);

        }
    }

    public void sendLeaveWithReason(String accessCode, long agoraId, String agoraUserId, int leaveReason) {
        // Logs the numeric id and reason before sending. There is no connection guard, so the
        // request is attempted in any state.
        LogUtil.d("WebsocketApiHelper", "send leave meeting, agoraId = " + agoraId + ", leaveReason = " + leaveReason);

        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "user.leave";
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("access_code", accessCode);
        // exit_reason is the only key that sets this apart from sendLeaveWithAgoraId.
        args.put("exit_reason", leaveReason);
        request.args = args;
        sendCommand(request);
    }

    public void sendLeaveWithAgoraId(String accessCode, long agoraId, String agoraUserId) {
        // user.leave with the numeric id, user id and access code, but no exit reason.
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "user.leave";
        args.put("agora_user_id", agoraId);
        args.put("user_id", agoraUserId);
        args.put("access_code", accessCode);
        request.args = args;
        sendCommand(request);
    }


    /**
     * 用户锁定会议
     */
    public void lockMeeting(String access_code, boolean lock, String userId) {
        // Only a null access code is rejected. An empty one still sends the lock request.
        if (access_code == null) return;
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "meeting.lock";
        args.put("lock", lock);
        args.put("access_code", access_code);
        // user_idOrSelf returns userId unchanged, so the caller's value is sent as user_id.
        args.put("user_id", user_idOrSelf(userId));
        networkRecorder.args = args;

        sendCommand(networkRecorder);
    }

    private static String user_idOrSelf(String userId) {
        return userId;
    }

    /**
     * 切换指定用户的摄像头
     *
     * @param user_id  自己id
     * @param user_ids 目标用户id
     * @param on       是否打开
     */
    public void switchUserCamera(String access_code, boolean on, String user_id, List<String> user_ids) {
        // The request is skipped when CommonUtil.isListNull reports the target list. user_ids are
        // the target users and user_id is the caller.
        if (CommonUtil.isListNull(user_ids)) return;
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "rtc.user.camera.switch";
        args.put("on", on);
        args.put("access_code", access_code);
        args.put("user_id", user_id);
        args.put("user_ids", user_ids);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 切换指定用户的麦克风
     *
     * @param user_id  自己id
     * @param user_ids 目标用户id
     * @param on       是否打开
     */
    public void switchUserMic(String access_code, boolean on, String user_id, List<String> user_ids) {
        // Same guard and keys as switchUserCamera, with the command rtc.user.mic.switch.
        if (CommonUtil.isListNull(user_ids)) return;
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "rtc.user.mic.switch";
        args.put("on", on);
        args.put("access_code", access_code);
        args.put("user_id", user_id);
        args.put("user_ids", user_ids);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 切换指定用户的音频
     *
     * @param user_id  自己id
     * @param user_ids 目标用户id
     * @param on       是否打开
     */
    public void switchUserAudio(String access_code, boolean on, String user_id, List<String> user_ids) {
        // Only null is checked here, so an empty list still sends the command with an empty
        // user_ids array.
        if (user_ids == null) return;
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "rtc.user.audio.switch";
        args.put("on", on);
        args.put("access_code", access_code);
        args.put("user_id", user_id);
        args.put("user_ids", user_ids);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 邀请用户入会
     */
    public void inviteUsers(List<MeetingUserBase> userList) {
        // A null or empty list is rejected with a debug log before any request is built.
        if (userList == null || userList.size() <= 0) {
            LogUtil.d("WebsocketApiHelper", "invite user error params");
            return;
        }
        RequestIdCommonCommand command = new RequestIdCommonCommand<>();
        command.args = new HashMap<String, Object>();
        command.command = "user.invite";
        ArrayList<Map<String, Object>> users = new ArrayList<>();
        ((HashMap) (command.args)).put("users", users);
        for (MeetingUserBase bean : userList) {
            // Entries without a unique id are skipped. Unlike inviteContacts, a positive wps user
            // id is not required, and user_unique_id is added to each entry.
            if (bean == null || TextUtils.isEmpty(bean.getUniqueId())) {
                continue;
            }
            HashMap<String, Object> user = new HashMap<>();
            user.put("name", bean.getName());
            user.put("avatar", bean.getPictureUrl());
            user.put("wps_user_id", bean.getWpsUserId());
            user.put("user_unique_id", bean.getUniqueId());
            users.add(user);
        }

        sendCommand(command);

    }


    public boolean sendChatAudit(String content, String roomId) {
        try {
            RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
            HashMap<String, Object> commonData = new HashMap<>();
            networkRecorder.command = "chat.audit";
            commonData.put("content", content);
            try {
                // Both ids are parsed inside one inner try. If the wps user id fails to parse,
                // chat_id is never reached. If only roomId fails, for example roomId "abc", args
                // keeps content and wps_user_id. The audit is sent in every case.
                commonData.put("wps_user_id", Long.parseLong(MeetingSDKApp.getInstance().getWpsUserId()));
                commonData.put("chat_id", Long.parseLong(roomId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            networkRecorder.args = commonData;
            return sendCommand(networkRecorder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setTranscript(String engine, UserTranslation userTranslation) {
        RequestCommonCommand request = new RequestCommonCommand();
        // With a null userTranslation, args is left unset and only the type and command are filled
        // in. Otherwise args holds the engine and a one-element user_translations list.
        if (userTranslation != null) {
            request.args = new HashMap<String, Object>();
            ArrayList<Object> userTranslations = new ArrayList<>();
            userTranslations.add(userTranslation);
            ((HashMap) (request.args)).put("engine", engine);
            ((HashMap) (request.args)).put("user_translations", userTranslations);
        }
        request.type = "request";
        request.command = "transcript.set";
        return sendCommand(request);
    }

    public boolean stopTranscript(String userId) {
        RequestCommonCommand request = new RequestCommonCommand();
        // agora_user_id here carries the String userId, unlike the rtc reports, which send a
        // number under that key.
        request.args = new HashMap<String, Object>();
        (((HashMap) (request.args))).put("agora_user_id", userId);


        request.type = "request";
        request.command = "transcript.stop";
        return sendCommand(request);
    }

    public boolean startTranscript(String engine, UserTranslation userTranslation) {
        RequestCommonCommand request = new RequestCommonCommand();
        if (userTranslation != null) {
            request.args = new HashMap<String, Object>();
            ArrayList<Object> userTranslations = new ArrayList<>();
            // Same args layout as setTranscript, with the command transcript.start in place of
            // transcript.set.
            userTranslations.add(userTranslation);
            ((HashMap) (request.args)).put("engine", engine);
            ((HashMap) (request.args)).put("user_translations", userTranslations);
        }
        request.type = "request";
        request.command = "transcript.start";
        return sendCommand(request);
    }

    /**
     * 请求房间内成员信息
     */
    public boolean requestUsers(List<String> userIds, List<String> fields) {
        LogUtil.d("WebsocketApiHelper", "sendRequestUsers | userIds=" + userIds + " | fields=" + fields);
        boolean sendResult = false;
        try {
            // Nothing is sent for a null or empty id list, and the method returns false. For ids
            // ["a"] with fields null, args holds only user_ids.
            if (userIds != null && !userIds.isEmpty()) {
                RequestCommonCommand<Object> requestData = new RequestCommonCommand<>();
                requestData.command = "users.get";
                requestData.type = "request";
                HashMap<String, Object> args = new HashMap<>();
                args.put("user_ids", userIds);
                // fields is optional: a null or empty list leaves the key out instead of sending
                // an empty array.
                if (fields != null && !fields.isEmpty()) {
                    args.put("fields", fields);
                }
                requestData.args = args;
                sendResult = sendCommand(requestData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sendResult;
    }

    /**
     * 请求房间信息
     */
    public boolean requestMeetingInfo(@NonNull String accessCode, @NonNull String userId) {
        try {

            // The bean's ArgsBean carries accessCode and userId. Both parameters are marked
            // @NonNull, but nothing checks them before they are copied in.
            RequestMeetingGetInfo cls = new RequestMeetingGetInfo();
            RequestMeetingGetInfo.ArgsBean argsBean = new RequestMeetingGetInfo.ArgsBean();
            argsBean.accessCode = accessCode;
            argsBean.userId = userId;
            cls.args = argsBean;
            String requestJson = gson.toJson(cls);

            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 请求服务器功能授权状态
     */
    public boolean requestFunctionEnable(List<String> functions) {
        LogUtil.d("WebsocketApiHelper", "sendRequestFunctionEnable | functions=" + functions);
        boolean sendResult = false;
        try {
            // A null or empty list sends nothing and returns false, so the caller cannot tell this
            // from a failed send.
            if (functions != null && !functions.isEmpty()) {
                RequestCommonCommand<Object> requestData = new RequestCommonCommand<>();
                requestData.command = "function.enable.get";
                requestData.type = "request";
                HashMap<String, Object> args = new HashMap<>();
                args.put("functions", functions);
                requestData.args = args;
                sendResult = sendCommand(requestData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sendResult;
    }

    /*
     * 请求录制/AI申请列表
     */
    public boolean requestRecordAiApplyList(String applyType) {
        try {
            LogUtil.d("WebsocketApiHelper", "requestRecordAIApplyList() called with: type = [" + applyType + "]");
            RequestRecordAIApplyList cls = new RequestRecordAIApplyList();
            RequestRecordAIApplyList.ArgsBean argsBean = new RequestRecordAIApplyList.ArgsBean();
            cls.args = argsBean;
            argsBean.apply_type = applyType;
            // order_type is fixed at 1 for every apply type. Only apply_type varies with the
            // caller's input.
            argsBean.order_type = 1;
            String requestJson = gson.toJson(cls);

            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求服务器AI纪要相关授权
     */
    public boolean requestAiMinutesEnabled() {
        // Collections.singletonList yields an immutable one-element list, which passes the
        // emptiness check in requestFunctionEnable, so this always reaches sendCommand.
        List<String> functions = Collections.singletonList("ai_minutes");
        return requestFunctionEnable(functions);
    }

    /**
     * 申请AI纪要操作
     */
    public void sendAiMinutesActionApply(String action) {
        LogUtil.d("WebsocketApiHelper", "sendRequestAIMinutesActionApply | action=" + action);
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "ai.minutes.action.apply";
        args.put("action", action);
        request.args = args;
        sendCommand(request);
    }

    /**
     * 将用户移出会议
     */
    public void kickUsers(String access_code, boolean black, String user_id, List<MeetingUserIdBean> users) {
        RequestCommonCommand<Object> networkRecorder = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        networkRecorder.command = "meeting.kick";
        args.put("access_code", access_code);
        // black is sent under the key block. users are MeetingUserIdBean objects, which Gson
        // serializes field by field inside the users array.
        args.put("block", black);
        args.put("user_id", user_id);
        args.put("users", users);
        networkRecorder.args = args;
        sendCommand(networkRecorder);
    }

    /**
     * 续期RTC token
     */
    public boolean renewRtcToken(@NonNull String appId, @NonNull String channelName, @NonNull int agoraUserId) {
        try {

            RequestRtcTokenRenew.ArgsBean argsBean = new RequestRtcTokenRenew.ArgsBean();
            argsBean.appId = appId;
            // role is fixed at 0. The app id, channel name and numeric user id come from the
            // caller.
            argsBean.role = 0;
            argsBean.channelName = channelName;
            argsBean.agoraUserId = agoraUserId;

            RequestRtcTokenRenew requestMeetingHostSet = new RequestRtcTokenRenew();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取屏幕共享RTC token
     */
    public boolean getRtcScreenToken(@NonNull String appId) {
        try {

            RequestRtcScreenTokenGet.ArgsBean argsBean = new RequestRtcScreenTokenGet.ArgsBean();
            argsBean.appId = appId;
            // Only appId and role are set for the screen token. There is no channel name or user
            // id here, unlike the renew request.
            argsBean.role = 0;

            RequestRtcScreenTokenGet requestMeetingHostSet = new RequestRtcScreenTokenGet();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 续期屏幕共享RTC token
     */
    public boolean renewRtcScreenToken(@NonNull String appId, @NonNull String channelName, @NonNull int agoraUserId) {
        try {

            RequestRtcScreenTokenRenew.ArgsBean argsBean = new RequestRtcScreenTokenRenew.ArgsBean();
            argsBean.appId = appId;
            // Same fields as renewRtcToken, but the bean is RequestRtcScreenTokenRenew, so the
            // screen-share token is the one renewed.
            argsBean.role = 0;
            argsBean.channelName = channelName;
            argsBean.agoraUserId = agoraUserId;

            RequestRtcScreenTokenRenew requestMeetingHostSet = new RequestRtcScreenTokenRenew();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean joinRtcScreen(@NonNull int agoraUserId) {
        try {

            // Only the numeric user id is sent. The join bean comes from the meetingbase websocket
            // package, unlike the other screen beans.
            RequestRtcScreenJoin.ArgsBean argsBean = new RequestRtcScreenJoin.ArgsBean();
            argsBean.agoraUserId = agoraUserId;

            RequestRtcScreenJoin requestMeetingHostSet = new RequestRtcScreenJoin();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean leaveRtcScreen(int agoraUserId) {
        try {

            // Mirrors joinRtcScreen with RequestRtcScreenLeave, again carrying only the numeric
            // user id.
            RequestRtcScreenLeave.ArgsBean argsBean = new RequestRtcScreenLeave.ArgsBean();
            argsBean.agoraUserId = agoraUserId;

            RequestRtcScreenLeave requestMeetingHostSet = new RequestRtcScreenLeave();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean switchRtcScreen(boolean isOpen) {
        try {

            RequestRtcScreenSwitch.ArgsBean argsBean = new RequestRtcScreenSwitch.ArgsBean();
            // isOpen is copied into the bean's on field. It is the only value this request
            // carries.
            argsBean.on = isOpen;

            RequestRtcScreenSwitch requestMeetingHostSet = new RequestRtcScreenSwitch();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setRtcScreenState(int state, @NonNull String userId, int agoraUserId, @NonNull String accessCode) {
        try {

            RequestRtcScreenState.ArgsBean argsBean = new RequestRtcScreenState.ArgsBean();
            argsBean.agoraUserId = agoraUserId;
            argsBean.state = state;
            argsBean.userId = userId;
            // The accessCode parameter is stored as the bean's channelName, next to the state and
            // both user ids.
            argsBean.channelName = accessCode;

            RequestRtcScreenState requestMeetingHostSet = new RequestRtcScreenState();
            requestMeetingHostSet.args = argsBean;

            String requestJson = gson.toJson(requestMeetingHostSet);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 接受入会邀请
     */
    public boolean acceptGroupInvite(String accessCode, String userId) {
        if (!isConnected()) {
            return false;
        }
        LogUtil.d("WebsocketApiHelper", "sendGroupAcceptCallMsg()");
        RequestCommonCommand request = new RequestIdCommonCommand();
        request.args = new HashMap<String, Object>();
        // Sent with the Id command type and an empty args object. refuseGroupInvite differs only
        // in the command name.
        request.command = "user.invite.agree";
        return sendCommand(request);
    }

    /**
     * 拒绝入会邀请
     */
    public boolean refuseGroupInvite(String accessCode, String userId) {
        if (!isConnected()) {
            return false;
        }
        LogUtil.d("WebsocketApiHelper", "sendGroupRefuseCallMsg()");
        RequestCommonCommand request = new RequestIdCommonCommand();
        request.args = new HashMap<String, Object>();
        // Same construction as acceptGroupInvite: returns false when disconnected, otherwise the
        // sendCommand result.
        request.command = "user.invite.refuse";
        return sendCommand(request);
    }

    /**
     * 接受单人会话邀请
     */
    public boolean acceptSingleChat() {
        if (!isConnected()) {
            return false;
        }
        try {
            LogUtil.d("WebsocketApiHelper", "sendAcceptCallMsg()");
            // Id command type with an empty args object. The extra try here only adds a
            // stack-trace print and a false result around sendCommand.
            RequestCommonCommand request = new RequestIdCommonCommand();
            request.command = "user.single.chat.agree";
            request.args = new HashMap<String, Object>();
            return sendCommand(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭文件
     */
    public boolean closeFile() {
        try {
            // The RequestFileClose bean is serialized with nothing set on it here, so its own
            // defaults form the whole request.
            RequestFileClose cls = new RequestFileClose();
            String requestJson = gson.toJson(cls);
            return webSocketManager.sendWebSocketMessage(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkFile(long file_id, long group_id) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "file.check";
        // Both ids are longs and go out as JSON numbers. There is no connection guard.
        args.put("file_id", file_id);
        args.put("group_id", group_id);
        request.args = args;
        sendCommand(request);
    }

    public void updateGroupFilePermission(long groupId, long fileId, String permission) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "file.group.permission.update";
        args.put("file_id", fileId);
        args.put("group_id", groupId);
        // permission is sent as group_permission alongside the file and group ids.
        args.put("group_permission", permission);
        request.args = args;
        sendCommand(request);
    }

    public void renameUser(String name, String access_code, String user_id) {
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        request.command = "user.rename";
        args.put("name", name);
        args.put("access_code", access_code);
        args.put("user_id", user_id);
        request.args = args;
        sendCommand(request);
    }

    public void updateFilePermission(long fileId, int fileType, String accessCode, String userId) {
        RequestCommonCommand<Object> request = new RequestCommonCommand<>();
        HashMap<String, Object> args = new HashMap<>();
        // fileType is an int next to the long file id, plus the meeting access code and user id.
        request.command = "file.permission.update";
        args.put("file_id", fileId);
        args.put("file_type", fileType);
        args.put("access_code", accessCode);
        args.put("user_id", userId);
        request.args = args;
        sendCommand(request);
    }

    public void openFile(long file_id, int type) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        // openFileWithGroup sends this same file.open command with group_id and group_permission
        // added.
        request.command = "file.open";
        args.put("file_id", file_id);
        args.put("file_type", type);
        request.args = args;
        sendCommand(request);

    }

    public void openFileWithGroup(long file_id, int type, long groupId, String permission) {
        RequestCommonCommand request = new RequestCommonCommand();
        HashMap<String, Object> args = new HashMap();
        request.command = "file.open";
        args.put("file_id", file_id);
        args.put("file_type", type);
        args.put("group_id", groupId);
        args.put("group_permission", permission);
        request.args = args;
        sendCommand(request);
    }

    public boolean setRtcDevice(String audioUserId, String videoUserId, Object data) {
        try {
            RequestCommonCommand cls = new RequestCommonCommand<>();
            cls.command = "user.rtc-device.set";
            cls.type = "request";
            HashMap<String, Object> args = new HashMap<>();
            // Each id key is added only when its id is non-null. videoUserId is sent under
            // camera_user_id. If both ids are null, args holds only data.
            if (audioUserId != null) {
                args.put("audio_user_id", audioUserId);
            }
            if (videoUserId != null) {
                args.put("camera_user_id", videoUserId);
            }
            // data is always put, even when null, and Gson serializes whatever object the caller
            // passes.
            args.put("data", data);

            cls.args = args;

            return sendCommand(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 告诉服务器切换布局
     */
    public boolean setUserLayoutMode(String userId, int layoutMode) {
        try {
            RequestCommonCommand cls = new RequestCommonCommand<>();
            cls.command = "user.layout-mode.set";
            cls.type = "request";
            HashMap<String, Object> args = new HashMap<>();
            // userId is sent as target_user_id with the int layout mode. The result is the
            // sendCommand outcome, or false if building the request throws.
            args.put("target_user_id", userId);
            args.put("layout_mode", layoutMode);

            cls.args = args;
            return sendCommand(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
