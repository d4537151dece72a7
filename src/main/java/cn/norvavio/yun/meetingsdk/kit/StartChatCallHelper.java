/*
 * Forwards chat-call requests from callers to the shared ChatCallManager instance through a
 * holder-class singleton. Each operation fetches the manager inside a block synchronized on
 * ChatCallManager.class, then forwards the call and returns the manager's result. The
 * int-returning methods share one error scheme. They return -1004 for a null argument and -1 when
 * anything throws; otherwise they return whatever the manager returns. Builder and CallParams are
 * serializable value holders that callers fill in before calling startChatCall. The static
 * factories on CallParams fix the call direction and leave the remaining fields at their defaults.
 */
package cn.norvavio.yun.meetingsdk.kit;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

@Keep
public class StartChatCallHelper implements IStartChatCallHelper {

    public static final String TAG = "StartChatCallHelper";
    public static final String FROM = "call_from";


    /**
     * Private so that InstanceHolder.INSTANCE stays the only instance.
     */
    private StartChatCallHelper() {
    }

    /**
     * InstanceHolder is initialized on first access, and JVM class initialization guarantees that
     * concurrent first callers get the same object without explicit locking.
     */
    public static StartChatCallHelper getInstance() {
        return StartChatCallHelper.InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final StartChatCallHelper INSTANCE = new StartChatCallHelper();
    }

    /**
     * Unlike the other forwarding methods, this one has no try/catch, so an exception from the
     * manager reaches the caller.
     */
    @Override
    public boolean isInChatCall() {
        ChatCallManager manager;
        // The lock covers only fetching the instance, and the call that follows runs outside it;
        // every method below repeats this pattern.
        synchronized (ChatCallManager.class) {
            manager = ChatCallManager.Companion.getInstance();
        }
        return manager.isInChatCalling();
    }

    /**
     * Exceptions from the manager are logged and swallowed, so the caller gets no signal that
     * forwarding failed.
     */
    @Override
    public void onErrorHandler(int errorCode) {
        LogUtil.d(TAG, "onErrorHandler() called with: errorCode = [" + errorCode + "]");
        try {
            ChatCallManager manager;
            synchronized (ChatCallManager.class) {
                manager = ChatCallManager.Companion.getInstance();
            }
            manager.onErrorHandler(errorCode);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onErrorHandler() have exception is "), TAG);
        }
    }

    /**
     * A null callback is logged together with its null flag and is still handed to the manager.
     */
    @Override
    public void setMeetingCallback(IMeetingCallback meetingCallback) {
        BooleanLogAppender.logWithFlag(new StringBuilder("setMeetingCallback params is null "), meetingCallback == null,
                TAG);
        ChatCallManager manager;
        synchronized (ChatCallManager.class) {
            manager = ChatCallManager.Companion.getInstance();
        }
        manager.setMeetingCallback(meetingCallback);
    }

    /**
     * Writes the manager's chatCallCallback field directly rather than through a method, and a
     * null value is stored as is.
     */
    @Override
    public void setStatusListener(ChatCallCallBack callBack) {
        BooleanLogAppender.logWithFlag(new StringBuilder("setStatusListener | callBack is null "), callBack == null,
                TAG);
        ChatCallManager manager;
        synchronized (ChatCallManager.class) {
            manager = ChatCallManager.Companion.getInstance();
        }
        manager.chatCallCallback = callBack;
    }

    /**
     * Returns -1004 for a null builder before anything is logged, and -1 if anything throws,
     * including inside the manager. Otherwise it returns the manager's own code, so the meaning of
     * other values depends on ChatCallManager.
     */
    @Override
    public int startChatCall(Context context, Builder builder) {
        if (builder == null) {
            return -1004;
        }
        LogUtil.d(TAG, "startChatCall() called with: builder = [" + builder.toString() + "]");
        try {
            // The result is only logged, and the call goes ahead either way.
            if (KMeeting.getInstance().checkNullAkSk()) {
                LogUtil.d(TAG, "startChatCall | checkNullAkSk is true");
            }
            ChatCallManager manager;
            synchronized (ChatCallManager.class) {
                manager = ChatCallManager.Companion.getInstance();
            }
            return manager.startChatCall(context, builder);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("startChatCall() have exception is "), TAG);
        }
        // Reached only after an exception was caught, because the try block returns on its normal
        // path.
        return -1;
    }


    /**
     * Follows the same contract as startChatCall: -1004 on null, -1 on exception, otherwise the
     * manager's code. The data's toString is logged in full.
     */
    @Override
    public int updateChatCallRoomInfo(MeetingInfoForeignBean chatCallData) {
        if (chatCallData == null) {
            return -1004;
        }
        LogUtil.d(TAG, "updateChatCallRoomInfo() called with: chatCallData = [" + chatCallData.toString() + "]");
        try {
            ChatCallManager manager;
            synchronized (ChatCallManager.class) {
                manager = ChatCallManager.Companion.getInstance();
            }
            return manager.updateChatCallRoomInfo(chatCallData);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("updateChatCallRoomInfo() have exception is "), TAG);
        }
        return -1;
    }


    /**
     * Follows the same null, exception and forwarding contract as updateChatCallRoomInfo.
     */
    @Override
    public int updateLocalUser(KMeetingCallUser kMeetingCallUser) {
        if (kMeetingCallUser == null) {
            return -1004;
        }
        LogUtil.d(TAG, "updateLocalUser() called with: kMeetingCallUser = [" + kMeetingCallUser.toString() + "]");
        try {
            ChatCallManager manager;
            synchronized (ChatCallManager.class) {
                manager = ChatCallManager.Companion.getInstance();
            }
            return manager.updateLocalUser(kMeetingCallUser);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("updateLocalUser() have exception is "), TAG);
        }
        return -1;
    }

    /**
     * Only null yields -1004; an empty list passes the check and is forwarded to the manager as
     * is.
     */
    @Override
    public int updateRemoteUserList(@Nullable ArrayList<KMeetingCallUser> kMeetingCallUsers) {
        if (kMeetingCallUsers == null) {
            return -1004;
        }
        LogUtil.d(TAG, "updateRemoteUserList() called with: kMeetingCallUsers = [" + kMeetingCallUsers.toString() + "]");
        try {
            ChatCallManager manager;
            synchronized (ChatCallManager.class) {
                manager = ChatCallManager.Companion.getInstance();
            }
            return manager.updateRemoteUserList(kMeetingCallUsers);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("updateRemoteUserList() have exception is "), TAG);
        }
        return -1;
    }

    /**
     * Serializable holder for the session parameters of startChatCall. The string fields start as
     * empty strings, so the getters return null only if a setter was given null. callParams stays
     * null until it is set.
     */
    @Keep
    public static class Builder implements Serializable {

        private String wpssid = "";
        private String ua = "";
        private String channel = "";
        private String from = "";

        private CallParams callParams;

        /**
         * Each setter returns this so calls can be chained, for example new
         * Builder().setWpssid(s).setCallParams(p).
         */
        public Builder setWpssid(String wpssid) {
            this.wpssid = wpssid;
            return this;
        }

        public Builder setUa(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setCallParams(CallParams callParams) {
            this.callParams = callParams;
            return this;
        }

        public CallParams getCallParams() {
            return callParams;
        }

        public String getChannel() {
            return channel;
        }

        public String getFrom() {
            return from;
        }

        public String getUa() {
            return ua;
        }

        public String getWpssid() {
            return wpssid;
        }

        /**
         * A null or empty wpssid is printed as is, and any other value becomes ***. callParams is
         * appended through its own toString, or as "null" if unset.
         */
        @Override
        public String toString() {
            // the session id is masked so it never reaches the logs
            return "Builder{" +
                    "wpssid='" + (wpssid == null || wpssid.isEmpty() ? wpssid : "***") + '\'' +
                    ", ua='" + ua + '\'' +
                    ", channel='" + channel + '\'' +
                    ", from='" + from + '\'' +
                    ", callParams=" + callParams +
                    '}';
        }
    }


    /**
     * Describes one call: its type, direction, single-chat subtype, action, access code, URL,
     * local user and remote users, all as public mutable fields. The private constructors are
     * reached only through the static factories, which fix inOrOut to 0 for incoming calls or 1
     * for outgoing calls.
     */
    @Keep
    public static class CallParams implements Serializable {


        /**
         * 会话类型
         * 0:单聊 1:群聊 2:会中单聊
         */
        public int chatCallType;
        /**
         * 呼入或呼出
         * 0,呼入 1：呼出
         */
        public int inOrOut;
        /**
         * 单聊会话类型
         */
        public int singleChatType = -1;
        /**
         * 动作
         */
        public int action = 0;
        /**
         * 会议码
         */
        public String accessCode;

        /**
         * 会议链接
         */
        public String meetingUrl;
        /**
         * 本地用户信息
         */
        public KMeetingCallUser localUser;

        /**
         * 远端用户信息
         */
        public ArrayList<KMeetingCallUser> users;

        /**
         * @param type         会话类型
         * @param inOrOut      呼入 呼出
         * @param accessCode   会议码
         * @param meetingUrl   会议链接
         * @param localUser    本地用户信息
         * @param remoteUsers  远端用户信息
         * @param action       动作
         */
        private CallParams(int type,  int inOrOut, String accessCode, String meetingUrl,
                          KMeetingCallUser localUser, ArrayList<KMeetingCallUser> remoteUsers, int action) {
            // singleChatType keeps its initializer value of -1 because this overload has no
            // single-chat argument.
            this.chatCallType = type;
            this.inOrOut = inOrOut;
            this.accessCode = accessCode;
            this.meetingUrl = meetingUrl;
            this.localUser = localUser;
            this.users = remoteUsers;
            this.action = action;
        }

        private CallParams(int type,  int inOrOut, String accessCode, String meetingUrl,
                          KMeetingCallUser localUser, ArrayList<KMeetingCallUser> remoteUsers) {
            // Neither singleChatType nor action is assigned here, so they stay at -1 and 0.
            this.chatCallType = type;
            this.inOrOut = inOrOut;
            this.accessCode = accessCode;
            this.meetingUrl = meetingUrl;
            this.localUser = localUser;
            this.users = remoteUsers;
        }

        /**
         * @param type         会话类型
         * @param type2         单聊会话类型
         * @param inOrOut      呼入 呼出
         * @param accessCode   会议码
         * @param meetingUrl   会议链接
         * @param localUser    本地用户信息
         * @param remoteUsers  远端用户信息
         * @param action       动作
         */
        private CallParams(int type, int type2, int inOrOut, String accessCode, String meetingUrl,
                          KMeetingCallUser localUser, ArrayList<KMeetingCallUser> remoteUsers, int action) {
            // Only the action-taking callInBySingle factory uses this overload, making it the only
            // path that sets both singleChatType and action.
            this.chatCallType = type;
            this.singleChatType = type2;
            this.inOrOut = inOrOut;
            this.accessCode = accessCode;
            this.meetingUrl = meetingUrl;
            this.localUser = localUser;
            this.users = remoteUsers;
            this.action = action;
        }

        /**
         * Public overload with no action argument, so action stays 0.
         */
        public CallParams(int chatCallType, int singleChatType, int inOrOut, String accessCode, String meetingUrl, KMeetingCallUser localUser, ArrayList<KMeetingCallUser> users) {
            this.chatCallType = chatCallType;
            this.singleChatType = singleChatType;
            this.inOrOut = inOrOut;
            this.accessCode = accessCode;
            this.meetingUrl = meetingUrl;
            this.localUser = localUser;
            this.users = users;
        }

        /**
         * 呼入
         * @param chatCallType 聊天呼叫类型
         * @param accessCode  会议码
         * @param localUser  本地用户信息
         * @param users   远端用户信息
         */
        @Keep
        public static CallParams callIn(int chatCallType, String accessCode, KMeetingCallUser localUser,
                                         ArrayList<KMeetingCallUser> users) {
            // inOrOut is fixed to 0 and meetingUrl to null. For example, callIn(1, code, me, list)
            // yields chatCallType 1, singleChatType -1 and action 0.
            return new CallParams(chatCallType, 0, accessCode, null, localUser, users);
        }

        /**
         * 呼入
         * @param chatCallType 聊天呼叫类型
         * @param singleCallType 单聊类型
         * @param accessCode  会议码
         * @param localUser  本地用户信息
         * @param remoteUsers  远端用户信息
         */
        @Keep
        public static CallParams callInBySingle(int chatCallType, int singleCallType, String accessCode, KMeetingCallUser localUser,
                                                ArrayList<KMeetingCallUser> remoteUsers) {
            // Goes through the public seven-argument constructor, so singleChatType takes
            // singleCallType while action stays 0.
            return new CallParams(chatCallType, singleCallType, 0, accessCode, null, localUser, remoteUsers);
        }

        @Keep
        public static CallParams callIn(int chatCallType, String accessCode, KMeetingCallUser localUser,
                                        ArrayList<KMeetingCallUser> users, int action) {
            // Same as the four-argument callIn but stores the given action, while singleChatType
            // stays -1.
            return new CallParams(chatCallType, 0, accessCode, null, localUser, users, action);
        }

        @Keep
        public static CallParams callInBySingle(int chatCallType, int singleCallType, String accessCode, KMeetingCallUser localUser,
                                                ArrayList<KMeetingCallUser> remoteUsers, int action) {
            return new CallParams(chatCallType, singleCallType, 0, accessCode, null, localUser, remoteUsers, action);
        }


        /**
         * 呼出
         * @param chatCallType 聊天呼叫类型
         * @param meetingUrl   保存为会议码
         * @param localUser    本地用户信息
         * @param remoteUsers  远端用户信息
         */
        @Keep
        public static CallParams callOut(int chatCallType, String meetingUrl, KMeetingCallUser localUser,
                                          ArrayList<KMeetingCallUser> remoteUsers) {
            // The meetingUrl argument fills the accessCode slot, and the meetingUrl field is null.
            // inOrOut is 1, so isOut() returns true.
            return new CallParams(chatCallType, 1, meetingUrl, null, localUser, remoteUsers);
        }

        /**
         * 呼出
         * @param chatCallType 聊天呼叫类型
         * @param callOutBySingle 单聊类型
         * @param meetingUrl   保存为会议码
         * @param localUser    本地用户信息
         * @param remoteUsers  远端用户信息
         */
        @Keep
        public static CallParams callOutBySingle(int chatCallType, int callOutBySingle, String meetingUrl, KMeetingCallUser localUser,
                                         ArrayList<KMeetingCallUser> remoteUsers) {
            // Same layout through the seven-argument constructor: singleChatType takes
            // callOutBySingle, and action stays 0.
            return new CallParams(chatCallType, callOutBySingle, 1, meetingUrl, null, localUser, remoteUsers);
        }

        /**
         * Accepts only 0, 1 and 2. For example, a chatCallType of 3 or -1 returns false.
         */
        public boolean isLegalCallType() {
            return chatCallType == 0
                    || chatCallType == 1
                    || chatCallType == 2;
        }

        /**
         * Any inOrOut other than 1 counts as incoming, including values set directly on the public
         * field.
         */
        public boolean isOut() {
            return inOrOut == 1;
        }

        public boolean isMeetingSingleChat() {
            return chatCallType == 2;
        }

        public boolean isGroupChat() {
            return chatCallType == 1;
        }

        public boolean isSingleChat() {
            return chatCallType == 0;
        }

        @Override
        public String toString() {
            return "CallParams{" +
                    "chatCallType=" + chatCallType +
                    ", inOrOut=" + inOrOut +
                    ", action=" + action +
                    ", accessCode='" + accessCode + '\'' +
                    ", meetingUrl='" + meetingUrl + '\'' +
                    ", localUser=" + localUser +
                    ", users=" + users +
                    '}';
        }
    }


}
