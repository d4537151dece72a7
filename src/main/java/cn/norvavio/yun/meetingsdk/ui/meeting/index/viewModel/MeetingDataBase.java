/*
 * Holds the meeting screen's in-meeting state and answers questions about it: who is local, host,
 * speaker or creator, what is being shared, and which features may be shown. Most queries read
 * through to DataEngine.INSTANCE.getDataHelper(), which keeps the user lists, roles, share state
 * and RTC settings. This class adds role comparisons, filtered copies of the user lists and counts
 * derived from them. Its own fields keep view and RTC state such as the local Agora uid, the
 * channel-join flag, audio routing and the mute map. init must run first to create the
 * SessionManager; onCleared removes the sessions and then calls resetData, which installs a fresh
 * SessionManager and MeetingInfo.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel;

import app.device.MeetingInfo;
import app.log.BooleanLogger;

import app.meeting.LogBuilder;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallbackSample;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Abstract base for the meeting view model. Its shown body declares no abstract methods, so
 * subclasses inherit every field and lookup here as is and add their own behaviour on top.
 */
public abstract class MeetingDataBase {

    /**
     * Tag passed to every Log, LogUtil and logger helper call in this class, so all of its log
     * lines can be filtered together.
     */
    private final String TAG = "IndexViewNativeModel";
    /**
     * 在会议中
     * true 在会议中
     * false 会议未开始
     */
    public volatile boolean inMeeting;

    /**
     * Gates isJoinMeetingHint: while this is false the late-join hint is never reported, whatever
     * the meeting's start time.
     */
    public boolean bUserJoinTips = true;

    public boolean bBeauty = false;

    public boolean bChat = false;

    public String titleName;

    public long chatId;

    /**
     * Number of seconds after the meeting's start time beyond which isJoinMeetingHint reports
     * true; 600 seconds is ten minutes.
     */
    public static final int TIME_COUNT_THRESHOLD = 600;

    /**
     * Starts at -1, meaning no countdown value has been set yet. It is volatile so a value written
     * on one thread is seen by readers on another thread.
     */
    public volatile long countLeftSecond = -1;

    public StartChatCallHelper.CallParams callParams;

    /**
     * 会议code
     */
    public String roomId;
    public String accessCode;
    public String linkUrl;
    public String linkId;

    public int activeSpeakerAgoraUid;
    /** Constant.MEETING_SPEAKER_MODE (0) or Constant.MEETING_GALLERY_MODE (1). */
    public int meetingViewMode = 0;
    public String bridgeSession;
    public String bridgeSignature;
    public boolean isShowTitleBar;
    public boolean isWhiteUser;
    public Map<String, String> mLocalConfigMap;

    public SessionManager sessionManager;

    public boolean mNetworkConnected = true;

    /**
     * 会议是否到时提示
     */
    public boolean meetingRemainingTimeWarningFlag = false;

    public boolean isClickOpenWeb = false;

    /**
     * 是不是用户点击按钮退出会议页面
     */
    public boolean isToLeaveMeeting = false;

    public MeetingJSCallbackSample meetingJSCallbackSample;

    public boolean isMeetingFinish = false;
    /**
     * Placeholder returned by getMeetingSpeaker, getMeetingHost and getCreator when the data
     * helper has no such user. Because of it those getters never return null, so callers such as
     * isCreator and getMeetingInfo can chain calls on the result without a null check.
     */
    private final MeetingUserBean defaultUser = new MeetingUserBean("");

    /**
     * The SessionManager is created here, so getSessionManager returns null until init has run.
     * MeetingConst is initialised with the application first, before the manager is built.
     */
    public void init() {
        Log.i(TAG, "init");
        MeetingConst.init(AppUtil.getApp());
        sessionManager = new SessionManager(this);
    }

    public MeetingJSCallbackSample getMeetingJSCallback() {
        return meetingJSCallbackSample;
    }

    /**
     * Each call builds a new MeetingJSInterface around the callback held at that moment. If
     * meetingJSCallbackSample is replaced later, interfaces built earlier keep the old reference.
     */
    public MeetingJSInterface getMeetingJSInterface() {
        return new MeetingJSInterface(meetingJSCallbackSample);
    }

    public void notifyQRScanResult(String result) {
        // Reads the field once into a local, so the null check and the call below act on the same
        // object even if the field is reassigned in between.
        MeetingJSCallbackSample meetingJSCallbackSample = this.meetingJSCallbackSample;
        if (meetingJSCallbackSample == null) {
            return;
        }

        meetingJSCallbackSample.notifyQRScanResult(result);
    }


    /**
     * Steps run in this order: remove the sessions, reset both audio state codes to -1, drop the
     * manager, then call resetData. With the manager already null, resetData skips its own removal
     * and installs a new SessionManager, so after onCleared the manager is fresh rather than null.
     */
    public void onCleared() {
        LogUtil.i(TAG, "call indexviewmodel oncleared");
        if (sessionManager != null) {
            sessionManager.removeAllSessions();
        }

        rtcAudioStateError = -1;
        rtcAudioStateWarn = -1;

        sessionManager = null;
        resetData();
    }

    /**
     * Can also be called on its own. It removes the old manager's sessions before replacing it, so
     * earlier sessions do not carry over. It resets the join-channel state and camera facing, but
     * not rtcAudioStateWarn or rtcAudioStateError; only onCleared resets those two.
     */
    public void resetData() {
        Log.i(TAG, "resetData");
        if (sessionManager != null) {
            sessionManager.removeAllSessions();
        }
        sessionManager = new SessionManager(this);
        meetingInfo = new MeetingInfo();
        rtcJoinChannelState = -1;
        isFrontCamera = true;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public boolean hasChatFunc() {
        // Both conditions must hold: a chat id above zero and function number 20 reported
        // available by FunctionConfigManager. A chatId of 0 or below gives false without asking
        // the function config.
        return chatId > 0 && FunctionConfigManager.getInstance().isFuncAvailable(20);
    }

    public String audioDeviceName = "";

    /**
     * The value -1 means the RTC layer has not reported this state yet. resetData puts the join
     * state back to -1, and onCleared does the same for the two audio codes below.
     */
    public int rtcJoinChannelState = -1;

    public int rtcAudioStateWarn = -1;
    public int rtcAudioStateError = -1;

    /**
     * 本地用户Id
     *
     * @return
     */
    public String getLocalUserId() {
        return DataEngine.INSTANCE.getDataHelper().getLocalUserId();
    }

    public void setUserID(String userId) {
        DataEngine.INSTANCE.getDataHelper().setLocalUserId(userId);
    }

    /**
     * 构造uniqueId作为用户的唯一标识。
     *
     * @return uniqueId
     */
    public String getLocalUniqueId() {
        return DataEngine.INSTANCE.getDataHelper().getLocalCombUserUniqueKey();
    }

    /**
     * Prefers the combined unique key of the host user object. When the data helper has no host
     * user object, it falls back to the host id the helper stores separately, so a host id can
     * exist before the full user record does.
     */
    public String getHostUniqueId() {
        MeetingUserBase meetingUserBase = DataEngine.INSTANCE.getDataHelper().getHostUser();
        if (meetingUserBase != null) {
            return meetingUserBase.getCombUserUniqueKey();
        } else {
            return DataEngine.INSTANCE.getDataHelper().getHostUniqueId();
        }
    }

    /**
     * Same fallback as getHostUniqueId: the speaker user object's combined key if present,
     * otherwise the speaker id stored by the data helper.
     */
    public String getSpeakerUniqueId() {
        MeetingUserBase meetingUserBase = DataEngine.INSTANCE.getDataHelper().getSpeakerUser();
        if (meetingUserBase != null) {
            return meetingUserBase.getCombUserUniqueKey();
        } else {
            return DataEngine.INSTANCE.getDataHelper().getSpeakerUniqueId();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null argument matches when no host id is
     * known either. The no-argument isHost guards against that case with an emptiness check.
     */
    public boolean isHost(String uniqueId) {
        return TextUtils.equals(uniqueId, getHostUniqueId());
    }

    public boolean isSpeaker(String uniqueId) {
        return TextUtils.equals(uniqueId, getSpeakerUniqueId());
    }

    public boolean isLocalUser(String uniqueId) {
        return TextUtils.equals(uniqueId, getLocalUniqueId());
    }

    /**
     * Both ids must be non-empty. Without this check, an empty local id and an empty host id
     * (before meeting data arrives) would compare equal and wrongly report the local user as host.
     */
    public boolean isHost() {
        String localId = getLocalUniqueId();
        String hostId = getHostUniqueId();

        if (TextUtils.isEmpty(localId) || TextUtils.isEmpty(hostId)) {
            return false;
        }
        return TextUtils.equals(localId, hostId);
    }

    public boolean isSpeaker() {
        String localId = getLocalUniqueId();
        String speakerId = getSpeakerUniqueId();

        if (TextUtils.isEmpty(localId) || TextUtils.isEmpty(speakerId)) {
            return false;
        }
        return TextUtils.equals(localId, speakerId);
    }

    public boolean isLocalSpeaker() {
        return isSpeaker();
    }

    /**
     * The data helper returns -1 when it does not know the WPS id. In that case the id string held
     * by MeetingSDKApp is parsed instead. If parsing fails, including on a null or non-numeric
     * string, the exception is swallowed and -1 is returned.
     */
    public long getLocalWpsUserId() {
        long localUserId = DataEngine.INSTANCE.getDataHelper().getLocalWpsUserId();
        if (localUserId == -1) {
            try {
                localUserId = Long.parseLong(MeetingSDKApp.getInstance().getWpsUserId());
            } catch (Exception e) {
                // 解析失败时沿用原值
            }
        }
        return localUserId;
    }

    public boolean isLocalWpsId(long wpsUserId) {
        return DataEngine.INSTANCE.getDataHelper().isLocalWpsUserId(wpsUserId);
    }

    /**
     * Returns -1 when no speaker user object exists; getHostWpsUserId below follows the same rule
     * for the host.
     */
    public long getSpeakerWpsUserId() {
        MeetingUserBase meetingUserBase = DataEngine.INSTANCE.getDataHelper().getSpeakerUser();
        if (meetingUserBase != null) {
            return meetingUserBase.getWpsUserId();
        }
        return -1;
    }

    public long getHostWpsUserId() {
        MeetingUserBase meetingUserBase = DataEngine.INSTANCE.getDataHelper().getHostUser();
        if (meetingUserBase != null) {
            return meetingUserBase.getWpsUserId();
        }
        return -1;
    }

    /**
     * Compares combined unique keys. getCreator never returns null, so the placeholder user is
     * used when no creator is known, and an empty key then yields false. This differs from
     * isLocalUserCreator, which returns the flag set by setIsCreator from a plain user id.
     */
    public boolean isCreator() {
        String localId = getLocalUniqueId();
        String creatorId = getCreator().getCombUserUniqueKey();

        if (TextUtils.isEmpty(localId) || TextUtils.isEmpty(creatorId)) {
            return false;
        }

        return TextUtils.equals(localId, creatorId);
    }

    public String getAgoraAppId() {
        return DataEngine.INSTANCE.getDataHelper().getAgoraAppID();
    }

    public String getAgoraChannelName() {
        return DataEngine.INSTANCE.getDataHelper().getAgoraChannel();
    }

    /**
     * Resolves the device id to its source user, then checks whether that user's combined key is
     * the local one. An unknown device id gives false.
     */
    public boolean isLocalLinkUser(String linkDeviceId) {
        MeetingUserBase meetingUserBase = getSourceUserByUserId(linkDeviceId);
        if (meetingUserBase != null) {
            return TextUtils.equals(meetingUserBase.getCombUserUniqueKey(), getLocalUniqueId());
        }
        return false;
    }

    public boolean isAudioDevice(String linkDeviceId) {
        return DataEngine.INSTANCE.getDataHelper().isAudioDevice(linkDeviceId);
    }

    public boolean isLocalAudioDevice(String linkDeviceId) {
        return DataEngine.INSTANCE.getDataHelper().isLocalAudioDevice(linkDeviceId);
    }

    public boolean isCameraDevice(String linkDeviceIdOri) {
        return DataEngine.INSTANCE.getDataHelper().isCameraDevice(linkDeviceIdOri);
    }

    public boolean isLocalCameraDevice(String linkDeviceIdOri) {
        return DataEngine.INSTANCE.getDataHelper().isLocalCameraDevice(linkDeviceIdOri);
    }

    public String getLocalUserDeviceId() {
        MeetingUserBean meetingUserBean = getLocalUser();
        if (meetingUserBean != null) {
            return meetingUserBean.getDeviceId();
        }
        return "";
    }

    /**
     * Passes the local user id, as returned by getLocalUserId, to the device check. It does not
     * use the device id from getLocalUserDeviceId. isLocalUsedAudioDevice below does the same.
     */
    public boolean isLocalUsedCameraDevice() {
        String deviceId = getLocalUserId();
        return isCameraDevice(deviceId);
    }

    public boolean isLocalUsedAudioDevice() {
        String deviceId = getLocalUserId();
        return isAudioDevice(deviceId);
    }

    public boolean isLocalUserHoster() {
        return isHost();
    }

    /**
     * An argument of 0 means "use the local Agora uid". For example, a call with 0 while
     * localAgoraUid is 1234 looks for a linked device with uid 1234 inside the local combined
     * user. The result is null when there is no local combined user or no device with that uid.
     */
    public CombUser getLocalCombUserByAgoraId(int targetAgroaUserId) {
        int localAgoraUserId;
        if (targetAgroaUserId == 0) {
            localAgoraUserId = getLocalAgoraUid();
        } else {
            localAgoraUserId = targetAgroaUserId;
        }

        CombUser combineUser = getLocalCombUser();

        if (combineUser != null && combineUser.findLinkDeviceByAgoraUserId(localAgoraUserId) != null) {
            return combineUser;
        }

        return null;
    }

    public CombUser getLocalCombUser() {
        return getCombineUser(getLocalUniqueId());
    }

    public CombUser getCombineUser(String uniqueId) {
        return DataEngine.INSTANCE.getDataHelper().getCombUser(uniqueId);
    }

    /**
     * Performs the same data-helper lookup as getCombineUser; the two names return identical
     * results.
     */
    public CombUser getUserByUniqueId(String uniqueId) {
        return DataEngine.INSTANCE.getDataHelper().getCombUser(uniqueId);
    }


    /**
     * Both getLocalCameraUser and getLocalAudioUser return null when the local combined user is
     * absent, rather than the placeholder user.
     */
    public MeetingUserBean getLocalCameraUser() {
        CombUser combineUser = getUserByUniqueId(getLocalUniqueId());
        return combineUser != null ? combineUser.getCameraUser() : null;
    }

    public MeetingUserBean getLocalAudioUser() {
        CombUser combineUser = getUserByUniqueId(getLocalUniqueId());
        return combineUser != null ? combineUser.getAudioUser() : null;
    }


    public MeetingUserBean getSourceUserByUserId(String targetDeviceId) {
        return DataEngine.INSTANCE.getDataHelper().getSourceUserByUserId(targetDeviceId);
    }


    public MeetingUserBean getSourceUserWithAgoraUserID(int userId) {
        return DataEngine.INSTANCE.getDataHelper().getUserWithAgoraUserID(userId);
    }

    public List<CombUser> getCombUserListCopy() {
        return DataEngine.INSTANCE.getDataHelper().getCombUserListCopy();
    }

    /**
     * The predicate is true for non-null users who are not only meeting-room users. What a true
     * result does to an entry is decided by getCombUserListCopyExcludeCondition.
     */
    public List<CombUser> getCombUserListCopyFilterNoWpsUserId() {
        return DataEngine.INSTANCE.getDataHelper().getCombUserListCopyExcludeCondition(t -> {
            boolean isFiltered = t != null && !t.isOnlyMeetingRoomUser();
            return Boolean.valueOf(isFiltered);
        });
    }

    /**
     * v2版本包含tv端和非纯会议室用户
     *
     * @return
     */
    public List<CombUser> getCombUserListCopyFilterNoWpsUserIdV2() {
        return DataEngine.INSTANCE.getDataHelper().getCombUserListCopyExcludeCondition(t -> {
            // Widens the first variant: a user whose device type is exactly "tv" passes even when
            // they are only a meeting-room user.
            boolean isFiltered = t != null && (TextUtils.equals(t.getDeviceType(), "tv") || !t.isOnlyMeetingRoomUser());
            return Boolean.valueOf(isFiltered);
        });
    }

    /**
     * v3版
     * 包含：
     * tv端和非纯会议室用户
     * 不包含：
     * 访客
     *
     * @return
     */
    public List<CombUser> getCombUserListCopyFilterNoWpsUserIdV3() {
        return DataEngine.INSTANCE.getDataHelper().getCombUserListCopyExcludeCondition(t -> {
            // Keeps the V2 test and adds one more condition: the data helper must not classify the
            // user as a guest.
            boolean isFiltered = t != null && (TextUtils.equals(t.getDeviceType(), "tv") || !t.isOnlyMeetingRoomUser()) && !DataEngine.INSTANCE.getDataHelper().isGuest(t);
            return Boolean.valueOf(isFiltered);
        });
    }

    public List<CombUser> getCombineUserList() {
        return DataEngine.INSTANCE.getDataHelper().getCombUserList();
    }

    public int getCombineUserNums() {
        return DataEngine.INSTANCE.getDataHelper().getComUserListSize();
    }


    /**
     * 获取所有参会人的WPS ID集合
     *
     * @return
     */
    public HashSet<Long> getAllUserWpsUserIdsSet() {
        // Takes the union of the joined and unjoined id sets. Because the result is a HashSet, a
        // WPS id that appears in both lists is counted once.
        HashSet<Long> joinedUsers = getWpsUserIdsExcludeRoomsId(getCombineUserList());
        HashSet<Long> unJoinedUsers = getWpsUserIdsExcludeRoomsId(getUnJoinedUserList());

        joinedUsers.addAll(unJoinedUsers);
        return joinedUsers;
    }

    /**
     * 提取所有参会人的Wps ID(排除共享会议室用户)
     *
     * @param userList
     * @return
     */
    public HashSet<Long> getWpsUserIdsExcludeRoomsId(List<? extends MeetingUserBase> userList) {
        // Never returns null; a null or empty list yields an empty set. An id is kept only when
        // the WPS id is above 0 and the meeting room id is 0 or below. For example, (wps 42, room
        // 0) is added, (42, room 7) is skipped and (0, 0) is skipped.
        HashSet<Long> userIds = new HashSet<>();

        if (userList != null && userList.size() > 0) {
            for (MeetingUserBase simpleUserBean : userList) {
                long wpsUserId = simpleUserBean.getWpsUserId();
                long meetingRoomId = simpleUserBean.getMeetingRoomId();

                //过滤共享会议室用户
                if (wpsUserId > 0 && meetingRoomId <= 0) {
                    userIds.add(wpsUserId);
                }
            }
        }

        return userIds;
    }


    /**
     * 通过userId获取相应的用户
     *
     * @param userId
     * @return
     */
    public MeetingUserBean getUserWithWpsUserId(long userId) {
        return DataEngine.INSTANCE.getDataHelper().getUserWithWpsUserId(userId);
    }


    /**
     * 获取组合用户的信息 根据Agora userid
     */
    public CombUser getCombineUserByAgoraId(int agoraId) {
        return DataEngine.INSTANCE.getDataHelper().getCombUserByAgoraId(agoraId);
    }

    public CombUser getCombUserByWpsUserId(long userId) {
        return DataEngine.INSTANCE.getDataHelper().getCombUserByWpsUserId(userId);
    }

    /**
     * Returns 0 when no file is being shared or when the lookup throws; the exception is printed
     * and then swallowed.
     */
    public int getCurrentShareFileType() {
        int fileType = 0;
        try {
            MeetingFileBus.MeetingFile bus = DataEngine.INSTANCE.getDataHelper().getMeetingFile();
            if (bus != null) {
                fileType = bus.getFileType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileType;
    }

    /** A slide deck being shared needs the screen in landscape. */
    public boolean judgeCurrentShareFileNeedScreenLand() {
        return DataEngine.INSTANCE.getDataHelper().isPPTFileShare();
    }

    /**
     * True only for file type 1. The PDF check below uses file type 4 in the same way. With no
     * file, or when the lookup throws, both return false.
     */
    public boolean judgeCurrentShareFileIsWPP() {
        try {
            MeetingFileBus.MeetingFile bus = DataEngine.INSTANCE.getDataHelper().getMeetingFile();
            if (bus != null) {
                if (bus.getFileType() == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean judgeCurrentShareFileIsPDF() {
        try {
            MeetingFileBus.MeetingFile bus = DataEngine.INSTANCE.getDataHelper().getMeetingFile();
            if (bus != null) {
                if (bus.getFileType() == 4) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean domainLimit() {
        return DataEngine.INSTANCE.getDataHelper().getRtcDomainLimit();
    }

    public LocalAccessPoint getLocalAccessPoint() {
        return DataEngine.INSTANCE.getDataHelper().getRtcInfoLocalAccessPoint();
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public HashMap<String, Object> switchMap = new HashMap<>();

    public CloudProxy getCloudProxy() {
        return DataEngine.INSTANCE.getDataHelper().getRtcInfoCloudProxy();
    }

    public String getEncryptionMode() {
        return DataEngine.INSTANCE.getDataHelper().getEncryptionMode();
    }

    public String getEncryptionSecret() {
        return DataEngine.INSTANCE.getDataHelper().getEncryptionSecret();
    }

    /**
     * Reads userMeetingEnable from the AI minutes function. isShowSummary instead reads
     * meetingEnable and also checks a feature-visibility flag.
     */
    public boolean hasSummaryRight() {
        return DataEngine.INSTANCE.getDataHelper().getAIMinutesFunction().userMeetingEnable;
    }

    public boolean isOpenSummary() {
        boolean isOpen = DataEngine.INSTANCE.getDataHelper().isOpenSummary();
        BooleanLogger.logWithFlag("isOpenSummary isOpen = ", TAG, isOpen);
        return isOpen;
    }

    /**
     * Host and speaker are never reported as muted, whatever the meeting control state says. For
     * other users, the mute flag comes from the control state, and false is returned when no state
     * or no data is present.
     */
    public boolean isHostMuteMembersMicroPhone() {
        //主持人和演讲者不需要判断分体会议中参会人是否禁言
        if (isHost() || isSpeaker()) {
            Log.d(TAG, "会议是否禁言对主持人和演示者无效");
            return false;
        }
        NotifyBeanBus meetingControlSate = DataEngine.INSTANCE.getDataHelper().getMeetingControlSate();
        if (meetingControlSate != null && meetingControlSate.getData() != null) {
            boolean mute = ((MeetingControlStateBus.MeetingControlState) meetingControlSate.getData()).getMute();
            Log.d(TAG, "会议是否禁言中：" + mute);
            return mute;
        }
        return false;
    }

    /*组合用户端静音名单*/
    public final ConcurrentHashMap<Integer, Boolean> mMuteHashMap = new ConcurrentHashMap<>();

    /**
     * ConcurrentLinkedQueue lets subscribe tasks be queued from one thread and drained from
     * another without extra locking; this class only declares the queue and does not read it.
     */
    public final ConcurrentLinkedQueue<Runnable> mSubscribeUserTasks = new ConcurrentLinkedQueue<>();

    /**
     * 本地用户网络状态
     */
    private int localNetworkState = 0;

    public void setLocalUserNetworkState(int state) {
        this.localNetworkState = state;
    }

    public int getLocalUserNetworkState() {
        return this.localNetworkState;
    }

    /**
     * 本地用户
     *
     * @return 本地用户信息
     */

    public MeetingUserBean getLocalUser() {
        return DataEngine.INSTANCE.getDataHelper().getLocalUser();
    }

    //rtc相关
    /**
     * 本地存的agora UserId
     */
    public int localAgoraUid = 0;

    public int getLocalAgoraUid() {
        return localAgoraUid;
    }

    /**
     * Writes the uid to both this field and MeetingSDKApp, so the two copies stay equal.
     * getLocalCombUserByAgoraId falls back to this value when it is passed 0.
     */
    public void setLocalAgoraUId(int agoraUId) {
        localAgoraUid = agoraUId;
        MeetingSDKApp.getInstance().setRtcUserId(localAgoraUid);
    }


    private boolean isCreator;

    /**
     * Compares the given id with the local user id, not the combined unique key. The result is
     * cached in the field until the next call and is what isLocalUserCreator returns.
     */
    public void setIsCreator(String creatId) {
        isCreator = TextUtils.equals(creatId, getLocalUserId());
    }

    public boolean isLocalUserCreator() {
        return isCreator;
    }

    public String getOwnerName() {
        String ownerName = DataEngine.INSTANCE.getDataHelper().getMeetingOwnerName();
        if (ownerName == null) {
            ownerName = "";
        }
        return ownerName;
    }

    /**
     * The null check has to come first, because comparing a null Long with a long would throw on
     * unboxing. If the local WPS id is unknown (-1), the result is false unless the owner id is
     * also -1. isScheduleCreate below follows the same pattern.
     */
    public boolean isOwner() {
        Long ownerId = DataEngine.INSTANCE.getDataHelper().getMeetingOwnerId();
        if (ownerId == null) {
            return false;
        } else {
            return getLocalWpsUserId() == ownerId;
        }
    }

    public boolean isScheduleCreate() {
        Long scheduleCreateId = DataEngine.INSTANCE.getDataHelper().getScheduleCreateId();
        if (scheduleCreateId == null) {
            return false;
        } else {
            return getLocalWpsUserId() == scheduleCreateId;
        }
    }

    //本地默认的麦克风指向
    private int audioRoute = -1;

    public int getAudioRoute() {
        return audioRoute;
    }

    public void setAudioRoute(int audioRoute) {
        this.audioRoute = audioRoute;
    }

    /* Agora */
    private volatile boolean isJoinChannel = false;

    /**
     * The field is volatile and written inside a synchronized setter. isJoinChannel reads it
     * without locking and relies on volatile for visibility across threads.
     */
    public synchronized void setJoinChannel(boolean isJoinChannel) {
        this.isJoinChannel = isJoinChannel;
        BooleanLogger.logWithFlag("setJoinChannel :", TAG, isJoinChannel);
    }

    public boolean isJoinChannel() {
        return isJoinChannel;
    }

    // 是否是前置摄像头，默认true
    public boolean isFrontCamera = true;
    // 本地配置的音频输出通道（1 听筒，3 扬声器），0 表示未配置
    public int audioModel;
    // rtc 回调的当前音频路由，-1 表示尚未回调
    public int localAudioRoute = -1;
    // 是否是第一次切换麦克风
    public boolean isFirstTimeSetAudio = true;
    /**
     * Playback volume starts at 100 and is only kept here; this class does not apply it.
     */
    public int localAudioPlayVolume = 100;

    /**
     * Result holder for a participant-list search: the combined user found, its list position, and
     * the kind of item update. A position of -1 means the user was not located in the list.
     */
    public static class FindUserBean {

        public CombUser linkDeviceUser = null;
        public int position = -1;// 参会人列表的position
        public int itemUpdateType;

        public FindUserBean() {
        }

        public FindUserBean(CombUser linkDeviceUser, int itemUpdateType) {
            this.linkDeviceUser = linkDeviceUser;
            this.itemUpdateType = itemUpdateType;
        }

        @Override
        public String toString() {
            return "FindUserBean{" +
                    "linkDeviceUser=" + linkDeviceUser +
                    ", position=" + position +
                    ", itemUpdateType=" + itemUpdateType +
                    '}';
        }
    }

    /**
     * 清空退出会议房间原因
     */
    public int leaveMeetingReason = -1;

    public void setLeaveMeetingReason(int leaveMeetingReason) {
        this.leaveMeetingReason = leaveMeetingReason;
    }

    /**
     * 拿到演示用户
     *
     * @return
     */
    public MeetingUserBean getMeetingSpeaker() {
        MeetingUserBean meetingUserBean = DataEngine.INSTANCE.getDataHelper().getSpeakerUser();
        if (meetingUserBean != null) {
            return meetingUserBean;
        }
        return defaultUser;
    }

    /**
     * 共享是否进行中
     *
     * @return
     */
    public boolean hasMeetingShareScreen() {
        return DataEngine.INSTANCE.getDataHelper().isScreenShareIng();
    }

    public boolean isLocalSharingScreen() {
        return DataEngine.INSTANCE.getDataHelper().isLocalShareIng();
    }

    /**
     * 获取分享文件information
     *
     * @return
     */
    public MeetingFileBus.MeetingFile getMeetingFile() {
        return DataEngine.INSTANCE.getDataHelper().getMeetingFile();
    }

    public boolean hasMeetingShareFile() {
        return DataEngine.INSTANCE.getDataHelper().isFileShareIng();
    }

    /**
     * 获取主持人
     *
     * @return
     */
    public MeetingUserBean getMeetingHost() {
        MeetingUserBean meetingUserBean = DataEngine.INSTANCE.getDataHelper().getHostUser();
        if (meetingUserBean != null) {
            return meetingUserBean;
        }
        return defaultUser;
    }

    /**
     * 获取会议创建者
     *
     * @return
     */
    public MeetingUserBean getCreator() {
        MeetingUserBean meetingUserBean = DataEngine.INSTANCE.getDataHelper().getCreatorUser();
        if (meetingUserBean != null) {
            return meetingUserBean;
        }
        return defaultUser;
    }

    public String getHostName() {
        String hostName = "";
        NotifyBeanBus notifyBeanBus = DataEngine.INSTANCE.getDataHelper().getHost();
        if (notifyBeanBus != null && notifyBeanBus.getData() != null) {
            BaseUserBus.SimpleUser simpleUser = (BaseUserBus.SimpleUser) notifyBeanBus.getData();
            hostName = simpleUser.getUserName();
        }
        return hostName;
    }

    public String getCreateName() {
        String creatName = "";
        NotifyBeanBus notifyBeanBus = DataEngine.INSTANCE.getDataHelper().getCreator();
        if (notifyBeanBus != null && notifyBeanBus.getData() != null) {
            BaseUserBus.SimpleUser simpleUser = (BaseUserBus.SimpleUser) notifyBeanBus.getData();
            creatName = simpleUser.getUserName();
        }
        return creatName;
    }

    // 当前订阅多大画面的Agora id
    private int curBigUserSubScribeAgoraId = -1;

    public int getCurBigUserSubScribeAgoraId() {
        return curBigUserSubScribeAgoraId;
    }

    public void setCurBigUserSubScribeAgoraId(int curBigUserSubScribeAgoraId) {
        this.curBigUserSubScribeAgoraId = curBigUserSubScribeAgoraId;
    }

    /**
     * Tags the source of a body-view refresh as either "rtc" or "wss". The no-argument constructor
     * defaults to "rtc" with no volume change.
     */
    public static class RefreshBodyViewFrom {
        public final static String FROM_RTC = "rtc";
        public final static String FROM_WSS = "wss";
        public String from = FROM_RTC;
        public boolean isVolumeChange = false;//音量变化的

        public RefreshBodyViewFrom() {

        }

        public RefreshBodyViewFrom(String from) {
            this.from = from;
        }

        public RefreshBodyViewFrom(String from, boolean isVolumeChange) {
            this.from = from;
            this.isVolumeChange = isVolumeChange;
        }

        @Override
        public String toString() {
            return "RefreshBodyViewFrom{" +
                    "from='" + from + '\'' +
                    ", isVolumeChange=" + isVolumeChange +
                    '}';
        }
    }

    /**
     * Starts at 15, but getMaxPushStreamCount returns the data helper's value rather than this
     * field. The field is written by setMaxPushStreamCount and read only by isSwitchRole.
     */
    private int maxPushStreamCount = 15;

    public int getMaxPushStreamCount() {
        return DataEngine.INSTANCE.getDataHelper().getRtcMaxPushStreamNum();
    }

    public void setMaxPushStreamCount(int maxPushStreamCount) {
        IntValueLogger.logIntValue(maxPushStreamCount, "setMaxPushStreamCount | maxPushStreamCount = ", TAG);
        this.maxPushStreamCount = maxPushStreamCount;
    }

    public boolean isSwitchRole() {
        LogBuilder.appendAndLog(new StringBuilder("isSwitchRole | maxPushStreamCount = "), maxPushStreamCount, TAG);
        // For example, with the default 15 the result is false, and after
        // setMaxPushStreamCount(33) it is true; a value of exactly 32 still gives false.
        return maxPushStreamCount > 32;
    }

    /**
     * Falls back to a fixed limit of 300 while no simplified meeting info is available; otherwise
     * it uses the limit from the meeting data.
     */
    public int getMeetingMaxMemberLimit() {
        // 如果会议数据没过来，本地写死最大人数
        return getMeetingInfoSimp() == null ? 300 : getMeetingInfoSimp().getMaxUserCountLimit();
    }

    /** in-meeting state of the websocket model; renewed by resetData */
    public MeetingInfo meetingInfo = new MeetingInfo();

    /** The in-meeting state, its access code, user ids and share flag taken from the current meeting data. */
    public MeetingInfo getMeetingInfo() {
        meetingInfo.accessCode = accessCode;
        meetingInfo.currentUserId = meetingInfo.localUserId = getLocalUserId();
        meetingInfo.hostUserId = getMeetingHost().getUserId();
        meetingInfo.speakerUserId = getMeetingSpeaker().getUserId();
        meetingInfo.creatorUserId = getCreator().getUserId();
        meetingInfo.isSharingScreen = hasMeetingShareScreen();
        return meetingInfo;
    }

    public MeetingInfoBus.MeetingInfo getMeetingInfoSimp() {
        return DataEngine.INSTANCE.getDataHelper().getMeetingInfoSimp();
    }

    public MeetingGetInfoResponse.Meeting getMeetingInfoCopy() {
        return DataEngine.INSTANCE.getDataHelper().getMeetingCopy();
    }

    public MeetingControlStateBus.MeetingControlState getMeetingControl() {
        NotifyBeanBus meetingControlSate = DataEngine.INSTANCE.getDataHelper().getMeetingControlSate();
        if (meetingControlSate != null) {
            return (MeetingControlStateBus.MeetingControlState) meetingControlSate.getData();
        }
        return null;
    }

    /* ===========================================
     *
     *  判断是否超时会议
     *
     * ===========================================*/
    public boolean isJoinMeetingHint() {
        // The start time is in seconds, so it is multiplied by 1000 before being subtracted from
        // the current milliseconds. For example, a meeting that started 700 seconds ago gives 700,
        // which exceeds 600, so the hint is shown while bUserJoinTips is true.
        long startTimestamp = getMeetingInfoSimp().getStartTime();
        try {
            int timeleft = (int) ((Calendar.getInstance().getTimeInMillis() - startTimestamp * 1000) / 1000);
            if (bUserJoinTips && timeleft > TIME_COUNT_THRESHOLD) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<MeetingUnjoinedUser> getUnJoinedUserList() {
        return DataEngine.INSTANCE.getDataHelper().getUnJoinedUserList();
    }

    /**
     * Returns a new list holding the current entries, or an empty list when the data helper has
     * none. Changes to the returned list do not affect the helper's list.
     */
    public List<MeetingUnjoinedUser> getUnJoinedUserListCopy() {
        List<MeetingUnjoinedUser> list = new ArrayList<>();
        List<MeetingUnjoinedUser> unJoinList = DataEngine.INSTANCE.getDataHelper().getUnJoinedUserList();
        if (unJoinList != null) {
            list.addAll(unJoinList);
        }
        return list;
    }

    /**
     * Counts non-null unjoined users whose state is neither 0 nor 3. getUnJoinCallingUserCount
     * counts the states 0 and 3, so the two counts together add up to the number of non-null
     * entries.
     */
    public int getUnJoinIDelUserCount() {
        List<MeetingUnjoinedUser> unJoinList = DataEngine.INSTANCE.getDataHelper().getUnJoinedUserList();
        if (unJoinList == null || unJoinList.isEmpty()) {
            return 0;
        }
        int state = 0;
        for (MeetingUnjoinedUser unJoinUser : unJoinList) {
            if (unJoinUser != null && unJoinUser.getState() != 0 && unJoinUser.getState() != 3) {
                state++;
            }
        }
        return state;
    }

    public int getUnJoinCallingUserCount() {
        List<MeetingUnjoinedUser> unJoinList = DataEngine.INSTANCE.getDataHelper().getUnJoinedUserList();
        if (unJoinList == null || unJoinList.isEmpty()) {
            return 0;
        }
        int state = 0;
        for (MeetingUnjoinedUser unJoinUser : unJoinList) {
            if (unJoinUser != null && (unJoinUser.getState() == 3 || unJoinUser.getState() == 0)) {
                state++;
            }
        }
        return state;
    }

    /**
     * Returns the raw list size, which includes null entries that the two counters above skip.
     */
    public int getUnJoinedListSize() {
        List<MeetingUnjoinedUser> unJoinList = DataEngine.INSTANCE.getDataHelper().getUnJoinedUserList();
        if (unJoinList != null) {
            return unJoinList.size();
        }
        return 0;
    }

    public boolean isNeedChangeHostWithLeaveMeeting(boolean isCloseMeeting) {
        //1. 主持人主动退出；2，且会内有其他人
        boolean isCanChangeHost = false;
        boolean isMeetingHostLeave = !isCloseMeeting && isLocalUserHoster();
        // The predicate keeps users other than the local WPS id who are "tv" devices or not only
        // meeting-room users, and who are not guests. In effect, this checks whether another real
        // participant remains.
        List<CombUser> combUserListCopyExcludeCondition = DataEngine.INSTANCE.getDataHelper().getCombUserListCopyExcludeCondition(t -> {
            return Boolean.valueOf(t != null && !isLocalWpsId(t.getWpsUserId()) && (TextUtils.equals(t.getDeviceType(), "tv") || !t.isOnlyMeetingRoomUser()) && !DataEngine.INSTANCE.getDataHelper().isGuest(t));
        });
        boolean existsOtherUserInMeeting = combUserListCopyExcludeCondition != null && combUserListCopyExcludeCondition.size() > 0;
        // A true result needs all of the following: the local user is host, at least one other
        // qualifying user exists, and isMeetingHostLeave is false. getMeetingHost never returns
        // null, so that part of the test always holds.
        if (isLocalUserHoster() && existsOtherUserInMeeting && getMeetingHost() != null && !isMeetingHostLeave) {
            isCanChangeHost = true;
        }
        return isCanChangeHost;
    }

    public boolean isMeetingRemainingTimeWarning() {
        return meetingRemainingTimeWarningFlag;
    }

    /**
     * Returns 0 when the data helper throws; the exception is printed and then swallowed.
     */
    public int getUserAgoraRouteOpenedNum() {
        int count = 0;
        try {
            count = DataEngine.INSTANCE.getDataHelper().getUserAgoraRouteOpenedNum();
            LogUtil.d(TAG, "getUserAgoraRouteOpenedNum() : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 是否正在共享PPT文件
     *
     * @return
     */
    public boolean isSharePPt() {
        return DataEngine.INSTANCE.getDataHelper().isPPTFileShare();
    }

    private boolean isShareCastMeeting = false;

    public boolean isShareCastMeeting() {
        return isShareCastMeeting;
    }

    public void setShareCastMeeting(boolean shareCastMeeting) {
        isShareCastMeeting = shareCastMeeting;
    }

    //==== 投屏需要的信息 start=======
    public ShareCastParams shareCastParams;

    public void setShareCastParams(ShareCastParams shareCastParams) {
        this.shareCastParams = shareCastParams;
    }

    public ShareCastParams getShareCastParams() {
        return shareCastParams;
    }


    //==== 投屏需要的信息 end=========

    /**
     * 是否支持字幕v1
     *
     * @return true支持，false不支持
     */
    public boolean isCanShowTranscript() {
        // Reads the SDK config data twice. A null config gives false rather than an exception.
        if (MeetingSDKApp.getInstance().getSdkConfigData() != null) {
            return MeetingSDKApp.getInstance().getSdkConfigData().rt_transcript;
        } else {
            return false;
        }
    }

    /**
     * 是否支持字幕v2
     *
     * @return true支持，false不支持
     */
    public boolean isCanShowCaptions() {
        return FeatureVisibleManager.Companion.getInstance().isFeatureVisible("subtitle_visible");
    }

    /**
     * 获取共享屏幕的信息
     *
     * @return 共享屏幕的信息
     */
    public ScreenShareBeanBus.Data getScreenShareInfo() {
        return DataEngine.INSTANCE.getDataHelper().getScreenShareInfo();
    }

    /**
     * 是否有AI摘要功能的权限
     *
     * @return true有权限，false无权限
     */
    public boolean isShowSummary() {
        // Both conditions are needed: the meeting's AI minutes switch must be on and the
        // "ai_minutes_visible" feature must be visible; otherwise the result is false.
        if (DataEngine.INSTANCE.getDataHelper().getAIMinutesFunction().meetingEnable){
            if (FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible")){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有智能小助手功能的权限
     *
     * @return true有权限，false无权限
     */
    public boolean isShowSmartAssistant() {
        return FeatureVisibleManager.Companion.getInstance().isFeatureVisible("in_meeting_ai_visible");
    }

    /**
     * Needs function number 3 available and a local user who is not overseas. Both values are
     * logged before the result is returned.
     */
    public boolean isCanFileShare() {
        boolean isCurOverseas = isCurOverseasUser();
        boolean isCan = FunctionConfigManager.getInstance().isFuncAvailable(3);
        LogUtil.d(TAG, "isCanFileShare isCan = " + isCan + "    isCurOverseas = " + isCurOverseas);
        return isCan && !isCurOverseas;
    }

    /**
     * Needs function number 32 available and screen sharing enabled in SDKConfigManager; both
     * values are logged before the result is returned.
     */
    public boolean isCanScreenShare() {
        boolean isShareAvailable = FunctionConfigManager.getInstance().isFuncAvailable(32);
        boolean isCanShare = SDKConfigManager.getInstance().isEnableShareScreen();
        LogUtil.d(TAG, "isCanScreenShare isShareAvailable = " + isShareAvailable + " isCanShare = " + isCanShare);
        return isShareAvailable && isCanShare;
    }

    /**
     * 用户是不是海外版使用人
     *
     * @return
     */
    public boolean isCurOverseasUser() {
        return DataEngine.INSTANCE.getDataHelper().isLocalOverseas();
    }

    /**
     * Returns false for a null user. Otherwise it is true only while a file share is in progress
     * and the data helper classes the given user as overseas. The user's name and both flags are
     * logged.
     */
    public boolean isFilterSpeakerUser(CombUser user) {
        if (user == null) {
            return false;
        }

        boolean isShareFileIng = DataEngine.INSTANCE.getDataHelper().isFileShareIng();
        boolean isOvers = DataEngine.INSTANCE.getDataHelper().isOverseaUser(user);
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder().append("isFilterUser user:").append(user.getName()).append(" isShareFileIng:").append(isShareFileIng).append(" isOvers:"), isOvers, TAG);

        return isShareFileIng && isOvers;
    }
}
