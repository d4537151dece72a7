/*
 * Sits between the meeting's data layer, the RTC engine callbacks and the UI that draws the
 * participant list and video grid. Once addDataObserver has a LifecycleOwner, LiveData observers
 * on the data engine turn list, user-update and role events into calls on an internal fan-out
 * callback. That callback switches to the UI thread and forwards each call to every registered
 * listener. RTC events arrive through the adapter returned by getKSRtcCallBackAdapter; they update
 * video sessions and post refresh beans to one of two LiveData channels. Changes that touch the
 * local user are also pushed to the engine, and onCleared drops the engine, helpers and listeners.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus;
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.debug.LogHelper;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy2;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.CommonBaseFragment;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MuteMicroPhoneVolumeCheckHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.NetStatusCheckHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the RTC control callback (it supplies the adapter), as the network-status callback (show
 * and hide tips) and as the muted-microphone volume callback (onVolume), so both helpers built in
 * the constructor report back here.
 */
public class VPUserViewModel extends ViewModel implements IMeetingRtcCtrlCallBack,
        NetStatusCheckHelper.NetStatusCallBack,
        MuteMicroPhoneVolumeCheckHelper.MicroPhoneVolumeCallback {
    private static final String TAG = "VPUserViewModel";
    /**
     * Listeners that receive list changes; every add, remove and iteration runs in a runOnUi task,
     * so they are ordered with the dispatches from userUpdateCallBlack.
     */
    private final ArrayList<MeetingUserUpdateCallBlack> userUpdateCallBlackList = new ArrayList<>();
    /**
     * Set only by the constructor and nulled in onCleared; most engine calls below check it first
     * so late callbacks do nothing after clearing.
     */
    private IMeetingEngine mEngine;
    /**
     * Supplied through setIMeetingBodyCallback; read for the doc-follow view, toasts and grid
     * render-mode updates, each guarded by a null or instanceof check.
     */
    private IMeetingBodyView meetingBodyView;
    /**
     * Must be set before any add*Observer method runs, because each one passes this owner to the
     * data helper; addDataObserver stores it first for that reason.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Normal-rate refresh channel for per-user changes such as remote audio state and list-item
     * refreshes; UI subscribes through setAgoraUserRefreshListener.
     */
    private ProtectedUnPeekLiveData<AgoraUserRefreshBean> agoraUserRefreshListener = new ProtectedUnPeekLiveData<>();
    private NetStatusCheckHelper netStatusCheckHelper;
    private MuteMicroPhoneVolumeCheckHelper muteMicroPhoneVolumeCheckHelper;

    /**
     * Both helpers receive this instance as their callback; the microphone helper also takes the
     * speaker interval from RtcProxy2.
     */
    public VPUserViewModel(IMeetingEngine iMeetingEngine) {
        this.mEngine = iMeetingEngine;
        netStatusCheckHelper = new NetStatusCheckHelper(this);
        muteMicroPhoneVolumeCheckHelper = new MuteMicroPhoneVolumeCheckHelper(this, RtcProxy2.getSpeakerInterval());
    }

    /**
     * Separate channel for frequent refreshes (volume indications and local network-quality
     * changes), so observers of the normal channel are not flooded.
     */
    private ProtectedUnPeekLiveData<AgoraUserRefreshBean> highFrequencyRefreshListener = new ProtectedUnPeekLiveData<>();
    /**
     * Internal fan-out used by every producer in this class: each method posts to the UI thread
     * and then calls the same method on each registered listener, so callers may be on any thread.
     * Arguments are passed through unchanged; list observers hand in fresh copies.
     */
    private final MeetingUserUpdateCallBlack userUpdateCallBlack = new MeetingUserUpdateCallBlack() {

        @Override//刷新所有用户
        public void updateMeetingMemberList(List<CombUser> combUsers) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.updateMeetingMemberList(combUsers);
                }
            });
        }

        @Override//添加到会议中的人员
        public void addJoinedMember(CombUser combUser) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.addJoinedMember(combUser);
                }
            });
        }

        @Override//删除在会议中的人员
        public void deleteJoinedMember(String uniKey) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.deleteJoinedMember(uniKey);
                }
            });
        }

        @Override//更新在会议中的人员
        public void updateJoinedMember(int updateType, CombUser combUser) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.updateJoinedMember(updateType, combUser);
                }
            });
        }

        @Override//更新未加入会议人员
        public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> combUsers) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.updateMeetingUnJoinedMemberList(combUsers);
                }
            });
        }

        @Override//添加未加入会议人员
        public void addUnJoinedMember(MeetingUnjoinedUser unJoinedUser) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.addUnJoinedMember(unJoinedUser);
                }
            });
        }

        @Override//删除未加入会议人员
        public void deleteUnJoinedMember(String uniKey) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.deleteUnJoinedMember(uniKey);
                }
            });
        }

        @Override//更新未加入会议人员
        public void updateUnJoinedMember(int updateType, MeetingUnjoinedUser unJoinedUser) {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.updateUnJoinedMember(updateType, unJoinedUser);
                }
            });
        }

        // Called when the host or speaker changes so listeners can re-sort the member list.
        @Override
        public void refreshListSortWith() {
            ThreadManager.getInstance().runOnUi(() -> {
                for (MeetingUserUpdateCallBlack meetingUserUpdateCallBlack : userUpdateCallBlackList) {
                    meetingUserUpdateCallBlack.refreshListSortWith();
                }
            });
        }
    };

    /**
     * Runs on the meeting handler thread and does nothing when the user key is unknown.
     * Integer.MAX_VALUE has bits 0 to 30 set, so every flag tested later (1, 2, 0x100, 0x200,
     * 0x20000) counts as changed and listeners plus the local-user status all refresh fully.
     * Exceptions are only printed.
     */
    public void notifyMultiDeviceChanged(String combUserUniqueKey) {
        MeetingHandler.postTask(() -> {
            try {
                if (getMeetingData() == null) return;
                CombUser combUser = getMeetingData().getUserByUniqueId(combUserUniqueKey);
                if (combUser == null) return;
                LogUtil.i(TAG, "notifyMultiDeviceChanged uniqueId:" + combUser.getCombUserUniqueKey());
                if (userUpdateCallBlack != null) {
                    userUpdateCallBlack.updateJoinedMember(Integer.MAX_VALUE, combUser);
                }
                notifyLocalUserMediaStatusChanged(combUser, Integer.MAX_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * @Description: 添加会议列表 观察者
     */
    private void addMeetingUserListObserver() {
        // Only a non-null, valid list is forwarded; an empty or missing list is ignored, so
        // listeners keep the list they had. A new ArrayList is passed so listeners do not share
        // the bus's list instance.
        DataEngine.INSTANCE.getDataHelper().observeCombUserList(lifecycleOwner, new Observer<MeetingUserListBus>() {
            @Override
            public void onChanged(MeetingUserListBus meetingUserListBus) {
                if (meetingUserListBus != null && CommonUtil.isListValid(meetingUserListBus.getData())) {
                    LogUtil.d(TAG, "addMeetingUserListObserver meetingUserListBus:" + meetingUserListBus.toString());
                    if (userUpdateCallBlack != null) {
                        userUpdateCallBlack.updateMeetingMemberList(new ArrayList<>(meetingUserListBus.getData()));
                    }
                }
            }
        });
    }

    /**
     * @Description: 添加未加入会议列表 观察者
     */
    private void addMeetingUnJoinUserListObserver() {
        // Same rule as the joined list: invalid or empty data is dropped, otherwise a copy goes to
        // listeners.
        DataEngine.INSTANCE.getDataHelper().observeUnJoinedUserList(lifecycleOwner, new Observer<MeetingUnJoinUserListBus>() {
            @Override
            public void onChanged(MeetingUnJoinUserListBus meetingUnJoinUserListBus) {
                if (meetingUnJoinUserListBus != null && CommonUtil.isListValid(meetingUnJoinUserListBus.getData())) {
                    LogUtil.d(TAG, "addMeetingUnJoinUserListObserver MeetingUnJoinUserListBus:" + meetingUnJoinUserListBus.toString());
                    if (userUpdateCallBlack != null) {
                        userUpdateCallBlack.updateMeetingUnJoinedMemberList(new ArrayList<>(meetingUnJoinUserListBus.getData()));
                    }
                }
            }
        });
    }

    /**
     * @Description: 添加用户更新 观察者
     */
    private void addMeetingUserUpdateObserver() {
        // Routes by user type: 0 goes to the joined-member handler and 1 to the unjoined handler;
        // any other type is dropped.
        DataEngine.INSTANCE.getDataHelper().observeUserUpdate(lifecycleOwner, new Observer<UserUpdateBus>() {
            @Override
            public void onChanged(UserUpdateBus userUpdateBus) {
                if (userUpdateBus != null && userUpdateBus.getData() != null) {
                    LogUtil.d(TAG, "addMeetingUserUpdateObserver userUpdateBus:" + userUpdateBus.toString());
                    int userType = userUpdateBus.getData().getUserType();
                    if (userType == 0) {//更新在会中成员
                        handlerUserUpdate(userUpdateBus);
                    } else if (userType == 1) {
                        //更新离会成员
                        handlerUnJoinedUserUpdate(userUpdateBus);
                    }
                }
            }
        });
    }

    /**
     * 观察主持人和主讲人的变化
     */
    private void addRoleChangeObserver() {
        // Host changes only re-sort the list; speaker changes also toggle the document follow view
        // before re-sorting.
        DataEngine instance = DataEngine.INSTANCE;
        instance.getDataHelper().observeHost(lifecycleOwner, new Observer<BaseUserBus>() {
            @Override
            public void onChanged(BaseUserBus baseUserBus) {
                MeetingUserUpdateCallBlack meetingUserUpdateCallBlack = userUpdateCallBlack;
                if (meetingUserUpdateCallBlack != null) {
                    meetingUserUpdateCallBlack.refreshListSortWith();
                }
            }
        });

        instance.getDataHelper().observeSpeaker(lifecycleOwner, new Observer<BaseUserBus>() {
            @Override
            public void onChanged(BaseUserBus baseUserBus) {
                DocShareCallback docShareCallback = meetingBodyView;
                if (docShareCallback != null) {
                    // The follow view is shown only when the local user is not the speaker.
                    boolean docFollowViewVisible = !getMeetingData().isLocalSpeaker();
                    docShareCallback.setDocFollowViewVisible(docFollowViewVisible);
                }
                MeetingUserUpdateCallBlack meetingUserUpdateCallBlack = userUpdateCallBlack;
                if (meetingUserUpdateCallBlack != null) {
                    meetingUserUpdateCallBlack.refreshListSortWith();
                }
            }
        });
    }

    /**
     * 处理未加入用户更新
     */
    private void handlerUnJoinedUserUpdate(UserUpdateBus userUpdateBus) {
        // Events are matched by the strings "delete.user", "add.user" and "update.user"; any other
        // event does nothing. Delete needs only the id, so it still goes through when the user is
        // no longer in the data helper, while add and update need the looked-up user.
        if (userUpdateCallBlack == null) return;
        if (userUpdateBus == null || userUpdateBus.getData() == null) return;
        LogUtil.d(TAG, "handlerUnJoinedUserUpdate userUpdateBus:" + userUpdateBus.toString());
        String event = userUpdateBus.getEvent();
        String uniqueId = userUpdateBus.getData().getUniqueId();
        // Looked up before the event check, so it is also fetched for deletes even though delete
        // does not use it.
        MeetingUnjoinedUser data = DataEngine.INSTANCE.getDataHelper().getUnjoinedUser(uniqueId);
        if ("delete.user".equals(event)) {
            userUpdateCallBlack.deleteUnJoinedMember(uniqueId);
        } else if ("add.user".equals(event)) {
            if (data != null) {
                userUpdateCallBlack.addUnJoinedMember(data);
            }
        } else if ("update.user".equals(event)) {
            if (data == null) return;
            userUpdateCallBlack.updateUnJoinedMember(userUpdateBus.getData().getItemUpdateType(), data);
        }
    }

    /**
     * 处理更新用户
     */
    private void handlerUserUpdate(UserUpdateBus userUpdateBus) {
        if (userUpdateCallBlack == null) return;
        if (userUpdateBus == null || userUpdateBus.getData() == null) return;
        // Deletion removes the list row and then clears stale video sessions; update requires the
        // user to be found, cleans sessions first, then updates the row and finally pushes
        // local-user media status.
        String combUserUniqueKey = userUpdateBus.getData().getCombUserUniqueKey();
        CombUser combUser = DataEngine.INSTANCE.getDataHelper().getCombUser(combUserUniqueKey);
        if ("delete.user".equals(userUpdateBus.getEvent())) {
            userUpdateCallBlack.deleteJoinedMember(combUserUniqueKey);
            handleUpdateUserSessionManager(userUpdateBus);
        } else if ("add.user".equals(userUpdateBus.getEvent())) {
            if (combUser != null) {
                userUpdateCallBlack.addJoinedMember(combUser);
            }
        } else if ("update.user".equals(userUpdateBus.getEvent())) {
            if (combUser == null) return;
            handleUpdateUserSessionManager(userUpdateBus);
            int itemUpdateType = userUpdateBus.getData().getItemUpdateType();
            LogUtil.d(TAG, "handlerUserUpdate: itemUpdateType =" + LogHelper.INSTANCE.getRefreshType(itemUpdateType));
            userUpdateCallBlack.updateJoinedMember(itemUpdateType, combUser);
            notifyLocalUserMediaStatusChanged(combUser, itemUpdateType);
        }
    }


    /**
     * Reacts to three bits of the update type. For bit 1 (camera), a muted video session is
     * removed when the camera state is neither 0 nor 2. Bit 0x2000 drops the session of the old
     * video uid and mutes its remote stream, and bit 0x4000 does the same for the old screen-share
     * uid. Example: type 0x2001 with old uid 12 runs the camera check and then removes and mutes
     * uid 12.
     */
    private void handleUpdateUserSessionManager(UserUpdateBus userUpdateBus) {
        if (userUpdateBus == null) return;
        UserUpdateBus.UserUpdate data = userUpdateBus.getData();
        if (data == null) return;
        if (getSessionManager() == null) return;
        int oldAgoraUserId = data.getOldAgoraUserId();
        int oldScreenAgoraUserId = data.getOldScreenAgoraUserId();
        int itemUpdateType = userUpdateBus.getData().getItemUpdateType();
        MeetingUserBean sourceUser = getMeetingData().getSourceUserByUserId(data.getUserId());
        //摄像头状态变化时，移除已静音的视频会话
        if (sourceUser != null && ((itemUpdateType & 1) != 0)) {
            if (sourceUser.getCameraState() != 2 && sourceUser.getCameraState() != 0) {
                VideoSession videoSession = getSessionManager().getVideoSession(sourceUser.getAgoraUserId());
                if (videoSession != null && videoSession.isMuted()) {
                    getSessionManager().removeVideoSession(sourceUser.getAgoraUserId(), "handleUpdateUserSessionManager()");
                }
            }
        }
        //旧的视频uid失效
        if ((itemUpdateType & 0x2000) != 0 && oldAgoraUserId > 0) {
            getSessionManager().removeVideoSession(oldAgoraUserId, "handleUpdateUserSessionManager()");
            if (mEngine != null) {
                mEngine.muteUserRemoteVideoStream(oldAgoraUserId, true);
            }
        }

        //旧的屏幕共享uid失效
        if ((itemUpdateType & 0x4000) != 0 && oldScreenAgoraUserId > 0) {
            getSessionManager().removeVideoSession(oldScreenAgoraUserId, "handleUpdateUserSessionManager()");
            if (mEngine != null) {
                mEngine.muteUserRemoteVideoStream(oldScreenAgoraUserId, true);
            }
        }
    }


    /**
     * 是否显示该未加入会议人员
     */
    public static boolean needShow(MeetingUnjoinedUser item) {
        // Null items are hidden; only states 0 and 3 are shown.
        return item != null && (item.getState() == 0 || item.getState() == 3);
    }

    /**
     * 按状态筛选未加入会议人员
     */
    public static List<MeetingUnjoinedUser> filterUnJoinUserByState(List<MeetingUnjoinedUser> oldUserList) {
        // Builds a new list in the input order and leaves the input list unchanged.
        ArrayList<MeetingUnjoinedUser> newUserList = new ArrayList<>();
        for (MeetingUnjoinedUser user : oldUserList) {
            if (needShow(user)) {
                newUserList.add(user);
            }
        }
        return newUserList;
    }

    @Override
    public void onCleared() {
        // After this, getMeetingData falls back to an empty MeetingData, engine-dependent calls
        // return early and both helpers are destroyed.
        super.onCleared();
        Log.d(TAG, "onCleared() hashCode:" + hashCode());
        mEngine = null;
        if (netStatusCheckHelper != null) {
            netStatusCheckHelper.onDestroy();
            netStatusCheckHelper = null;
        }
        if (muteMicroPhoneVolumeCheckHelper != null) {
            muteMicroPhoneVolumeCheckHelper.onDestroy();
            muteMicroPhoneVolumeCheckHelper = null;
        }
        this.meetingBodyView = null;
        lifecycleOwner = null;
        userUpdateCallBlackList.clear();
    }

    public void addDataObserver(LifecycleOwner lifecycleOwner) {
        // A null owner is a no-op. The owner is stored before the four observers are added because
        // each of them reads the field.
        if (lifecycleOwner != null) {
            Log.d(TAG, "addDataObserver " + lifecycleOwner.getClass().getSimpleName());
            this.lifecycleOwner = lifecycleOwner;
            addMeetingUserListObserver();
            addMeetingUnJoinUserListObserver();
            addMeetingUserUpdateObserver();
            addRoleChangeObserver();
        }

    }

    /**
     * Never returns null: without an engine a new, empty MeetingData is built on every call, so
     * anything written to that fallback is not kept.
     */
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }


    public void registerUserUpdateCallBlack(MeetingUserUpdateCallBlack meetingUserUpdateCallBlack) {
        // Duplicates are skipped by equals, so registering the same listener twice still delivers
        // each event once.
        ThreadManager.getInstance().runOnUi(() -> {
            if (!userUpdateCallBlackList.contains(meetingUserUpdateCallBlack)) {
                userUpdateCallBlackList.add(meetingUserUpdateCallBlack);
            }
        });
    }

    public void unRegisterUserUpdateCallBlackList(MeetingUserUpdateCallBlack meetingUserUpdateCallBlack) {
        ThreadManager.getInstance().runOnUi(() -> {
            userUpdateCallBlackList.remove(meetingUserUpdateCallBlack);
        });
    }

    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return ksrtcCallBackAdapter;
    }

    /**
     * @Description: rtc回调
     */
    private KSRTCCallBackAdapter ksrtcCallBackAdapter = new KSRTCCallBackAdapter() {
        @Override
        public void onFirstLocalVideoFrame(KSRTCVideoSourceType videoSourceType, int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(videoSourceType, width, height, elapsed);
            // The local video session is keyed by uid 0. Its frame size is replaced, and the old
            // size is kept only for the log line.
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager == null) {
                return;
            }
            VideoSession session = sessionManager.getVideoSession(0);
            if (session == null) return;
            int oldWidth = session.getFrameWidth();
            int oldHeight = session.getFrameHeight();
            session.setFrameWidth(width);
            session.setFrameHeight(height);
            Log.i(TAG, "videoSizeChanged  oldWidth:" + oldWidth + "  width:" + width + "  oldHeight:" + oldHeight
                    + "  height:" + height);
            if (getMeetingData() == null) return;
            if (getMeetingData() != null) {
                // The local RTC uid is passed here; VideoSizeChangedForItem would map 0 to the
                // same uid.
                VideoSizeChangedForItem(getMeetingData().getLocalAgoraUid());
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, String channelId, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, channelId, width, height, elapsed);
            LogUtil.i(TAG, "onFirstRemoteVideoFrame:uid=" + uid + ",width=" + width + ",height=" + height);
            // Frames from the active screen-share uid are ignored, so only camera sessions get
            // sizes stored.
            if (isScreenShareUid(uid)) return;
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager == null) {
                return;
            }
            VideoSession session = sessionManager.getVideoSession(uid);
            if (session == null) {
                return;
            }
            session.setFrameWidth(width);
            session.setFrameHeight(height);
            VideoSizeChangedForItem(uid);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, String channelId, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, channelId, state, reason, elapsed);
            LogUtil.i(TAG, "onRemoteVideoStateChanged:uid=" + uid + ",state(stop:0,starting:1,decoding:2,frozen:3)=" + state + ",reason=" + reason);
            // States 0 and 4 are handled as a stop and 2 as a start. States 1 and 3 and the
            // current speaker's screen uid cause no refresh. Example: state 4 for a user whose
            // show status is 4 with camera state 2 keeps its muted session, and onRemoteVideoStop
            // returns false so no item refresh is posted.
            if (isScreenShareUid(uid)) return;
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager == null) {
                return;
            }
            if (getMeetingData() == null) {
                return;
            }
            if (state == 0 || state == 4) {
                //视频流停止
                if (!onRemoteVideoStop(sessionManager, getMeetingData(), uid)) {
                    return;
                }
            } else if (state == 2) {
                onRemoteVideoStart(sessionManager, getMeetingData(), uid);
            }
            if ((state != 3 && state != 1) && !isCurShareScreen(getMeetingData(), uid)) {
                refreshListItem(uid);
            } else {
                LogUtil.d(TAG, "onRemoteVideoStateChanged cur frozen or starting or refresh is screen user");
            }
        }

        @Override
        public void onLocalVideoStateChanged(KSRTCVideoSourceType videoSourceType, int state, int reason) {
            super.onLocalVideoStateChanged(videoSourceType, state, reason);
        }

        @Override
        public void onVideoSizeChanged(KSRTCVideoSourceType videoSourceType, int uid, String channelId, int width, int height, int rotation) {
            super.onVideoSizeChanged(videoSourceType, uid, channelId, width, height, rotation);
            Log.i(TAG, "onVideoSizeChanged uid =" + uid);
            // Unlike the first-frame callbacks, rotation is stored as well, so the grid can pick a
            // render mode from both size and orientation.
            if (isScreenShareUid(uid)) return;
            if (getMeetingData().getSessionManager() == null)
                return;
            VideoSession session = getMeetingData().getSessionManager().getVideoSession(uid);
            if (session == null) return;
            session.setFrameWidth(width);
            session.setFrameHeight(height);
            session.setRotation(rotation);
            VideoSizeChangedForItem(uid);
        }

        // Runs only when the session manager exists but has no local audio session (uid 0). In
        // that case the first uid 0 entry is fed to the mute-volume helper and taken out of the
        // list, so the volume loop posts no refresh for the local user.
        private void handleMuteMicroPhoneVolumeCheck(List<KSRTCAudioVolumeInfo> volumeInfoList) {
            if (null == volumeInfoList || volumeInfoList.size() == 0) return;
            if (getSessionManager() != null && getSessionManager().getAudioSession(0) == null) {
                for (int i = 0; i < volumeInfoList.size(); i++) {
                    KSRTCAudioVolumeInfo volumeInfo = volumeInfoList.get(i);
                    if (volumeInfo == null) continue;
                    if (volumeInfo.uid == 0) {
                        if (muteMicroPhoneVolumeCheckHelper != null) {
                            muteMicroPhoneVolumeCheckHelper.addVolumeInfo(volumeInfo.volume);
                        }
                        // Removing by index is possible because the caller passes a resizable
                        // copy; the break stops at the first local entry.
                        volumeInfoList.remove(i);
                        break;
                    }
                }
            }
        }

        /**
         * uid是否是当前屏幕共享的用户
         */
        private boolean isScreenShareUid(int uid) {
            // True only while a screen share is active and the uid equals its RTC user id.
            return getMeetingData() != null && getMeetingData().hasMeetingShareScreen()
                    && uid == getMeetingData().getScreenShareInfo().getRtcUserId();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // State 4 shows the network tip with code 2; every other state hides tip 2.
            if (state == 4) {
                showNetStatusTip(2);
            } else {
                hideNetStatusTip(2);
            }
        }

        @Override
        public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] kOriVolumeInfos, int totalVolume) {
            // The array is copied into an ArrayList because the list from Arrays.asList is
            // fixed-size and the local entry may be removed from it. Refreshes stop when there is
            // no session manager, no combined users or nothing left after that removal.
            ArrayList<KSRTCAudioVolumeInfo> volumeInfoList = new ArrayList<>(Arrays.asList(kOriVolumeInfos));
            handleMuteMicroPhoneVolumeCheck(volumeInfoList);
            if (getMeetingData().getSessionManager() == null || getMeetingData().getCombineUserNums() <= 0) return;
            if (volumeInfoList.size() == 0) return;
            for (KSRTCAudioVolumeInfo volumeInfo : volumeInfoList) {
                int agoraId = volumeInfo.uid;
                // Uid 0 is mapped to the local RTC uid, so the refresh targets the local user's
                // item.
                if (volumeInfo.uid == 0) {//如果是自己
                    agoraId = getMeetingData().getLocalAgoraUid();

                }
                ProtectedUnPeekLiveData<AgoraUserRefreshBean> refreshListener = highFrequencyRefreshListener;
                if (refreshListener != null) {
                    // 131072 equals 0x20000, the bit notifyLocalUserMediaStatusChanged treats as a
                    // volume change; the same value is passed to refreshLocalUserStatus below.
                    refreshListener.postValue(new AgoraUserRefreshBean(agoraId,
                            131072,
                            new MeetingDataBase.RefreshBodyViewFrom("rtc", true)));
                }
                refreshLocalUserStatus(agoraId, 131072);
            }
        }

        @Override
        public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            ScreenShareLogger.logValues(oldState, newState, "onAudioPublishStateChanged() oldState = ", ", newState = ", TAG);
            super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            // New publish states 0 and 1 reset the mute-volume helper's callback.
            if (newState == 0 || newState == 1) {
                if (muteMicroPhoneVolumeCheckHelper != null) {
                    muteMicroPhoneVolumeCheckHelper.resetCallback();
                }
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            Log.i(TAG, "onRemoteAudioStateChanged:uid=" + uid + ",state(stop:0,decoding:2)=" + state);
            ProtectedUnPeekLiveData<AgoraUserRefreshBean> refreshListener = agoraUserRefreshListener;
            if (refreshListener != null) {
                // Flag 2 is the audio bit in notifyLocalUserMediaStatusChanged, so a local uid
                // here refreshes audio status and volume.
                refreshListener.postValue(new AgoraUserRefreshBean(uid,
                        2,
                        new MeetingDataBase.RefreshBodyViewFrom("rtc")));
            }
            refreshLocalUserStatus(uid, 2);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if (getMeetingData() != null) {
                // Uid 0 is the local user. The worse of the two qualities wins: tx 1 and rx 5 give
                // 5.
                if (uid == 0) {
                    //1. 首先判断网络是否卡顿
                    int newNetStatus = Math.max(txQuality, rxQuality);//任意一种网速不好 就认定为弱网
                    // This is read before the new value is stored, so a change can be detected.
                    int oldNetStatus = getMeetingData().getLocalUserNetworkState();
                    // The refresh and the upload happen only when the value changed, but the
                    // helper below is given the quality on every report.
                    if (newNetStatus != oldNetStatus) {
                        getMeetingData().setLocalUserNetworkState(newNetStatus);
                        ProtectedUnPeekLiveData<AgoraUserRefreshBean> refreshListener = highFrequencyRefreshListener;
                        if (refreshListener != null) {
                            AgoraUserRefreshBean refreshBean = new AgoraUserRefreshBean(getMeetingData().localAgoraUid,
                                    8,
                                    new MeetingDataBase.RefreshBodyViewFrom("rtc", false));
                            refreshListener.postValue(refreshBean);

                        }
                        if (mEngine != null && mEngine.getWebSocketCtrl() != null) {
                            mEngine.getWebSocketCtrl().uploadNetStatus(newNetStatus);
                        }
                    }
                    //2. 处理网络状态变化
                    if (netStatusCheckHelper != null) {
                        netStatusCheckHelper.handleNetStatusChange(newNetStatus);
                    }
                }
            }
        }
    };

    @Override
    public void showNetStatusTip(int currentNetStatus) {
        if (mEngine != null) {
            mEngine.showNetStatusTip(currentNetStatus);
        }
    }

    @Override
    public void hideNetStatusTip(int currentNetStatus) {
        if (mEngine != null) {
            mEngine.hideNetStatusTip(currentNetStatus);
        }
    }

    @Override
    public void onVolume(double currentVolume) {
        // Called by the mute-volume helper. The toast is shown when the local user is the speaker,
        // when the meeting is not muted, or when mute does not forbid opening the mic. The body
        // view must be a CommonBaseFragment to show it.
        if (!getMeetingData().isLocalUsedAudioDevice()) return;
        if (getMeetingData() == null) return;
        if (getMeetingData().getMeetingControl() == null) return;
        MeetingControlStateBus.MeetingControlState meetingControlState = getMeetingData().getMeetingControl();
        if (getMeetingData().isSpeaker() || !meetingControlState.getMute() || !meetingControlState.getMuteForbidOpen()) {
            if (!(meetingBodyView instanceof CommonBaseFragment)) return;
            ((CommonBaseFragment) meetingBodyView).showToast(MeetingSdkResources.string.meetingsdk_remind_open_micro, 3000);

        }
    }

    /**
     * 通过agora或者socket音视频的改变
     * 通知到body页面进行刷新
     */
    public void setAgoraUserRefreshListener(@NonNull LifecycleOwner owner, @NonNull Observer<AgoraUserRefreshBean> observer) {
        // Observers of the normal-rate channel are bound to the given owner.
        this.agoraUserRefreshListener.observeAtLeastDestroy(owner, observer, false);
    }

    /**
     * 高频刷新（音量、网络状态）的监听
     */
    public void setHighFrequencyRefreshListener(@NonNull LifecycleOwner owner, @NonNull Observer<AgoraUserRefreshBean> observer) {
        // Subscribes to the high-frequency channel through LiveDataObserverHelper, which receives
        // the observer both as the observer and as its identity.
        LiveDataObserverHelper.observeWithIdentity(this.highFrequencyRefreshListener, observer, owner, observer);
    }

    /**
     * 添加获取IMeetingBodyView的回调
     */
    public void setIMeetingBodyCallback(IMeetingBodyView meetingBodyView) {
        // A null view is accepted and clears the reference, which disables doc-follow updates,
        // toasts and render-mode refreshes.
        if (meetingBodyView != null)
            Log.d(TAG, "setIMeetingBodyCallback " + meetingBodyView.getClass().getSimpleName());
        this.meetingBodyView = meetingBodyView;
    }

    /**
     * 局部刷新agoraUid对应的列表项
     */
    private void refreshListItem(int agoraUid) {
        IntValueLogger.logIntValue(agoraUid, "refreshList uid: ", TAG);
        // Runs on the meeting handler thread. Flag 1 is the camera bit, so a local uid also pushes
        // the camera status.
        MeetingHandler.postTask(() -> {
            if (agoraUserRefreshListener != null) {
                agoraUserRefreshListener.postValue(new AgoraUserRefreshBean(agoraUid,
                        1,
                        new MeetingDataBase.RefreshBodyViewFrom("rtc")));
            }
            refreshLocalUserStatus(agoraUid, 1);
        });
    }

    public AudioSession getAudioSession(int uid) {
        // Returns null when there is no session manager or no session for the uid.
        if (getSessionManager() != null) {
            return getSessionManager().getAudioSession(uid);
        }
        return null;
    }

    public SessionManager getSessionManager() {
        return getMeetingData().getSessionManager();

    }

    private void refreshLocalUserStatus(int agoraUid, int itemUpdateType) {
        if (getMeetingData() == null) return;
        // Only local users resolve here, so refreshes for remote uids stop at this lookup.
        CombUser combUser = getMeetingData().getLocalCombUserByAgoraId(agoraUid);
        if (combUser == null) return;
        notifyLocalUserMediaStatusChanged(combUser, itemUpdateType);
    }

    /**
     * 当前主讲人的屏幕共享Uid
     */
    private boolean isCurShareScreen(MeetingDataBase meetingData, int uid) {
        // Compares against the current speaker's screen uid, which is separate from the
        // screen-share info used by isScreenShareUid.
        return meetingData != null && uid ==
                meetingData.getMeetingSpeaker().getScreenAgoraUserId();
    }


    /**
     * 通知本地用户媒体状态的改变
     */
    private void notifyLocalUserMediaStatusChanged(CombUser currentUser, int itemUpdateType) {
        // Only the local user's changes reach the engine. Each set bit is handled independently on
        // the UI thread. Example: type 0x102 updates audio status and volume (bit 2) and mic
        // status (bit 0x100) and leaves camera and speaker alone.
        if (mEngine == null) return;
        if (currentUser == null) return;
        if (!getMeetingData().isLocalUser(currentUser.getCombUserUniqueKey())) return;
        Runnable runnable = () -> {
            MeetingUserBean audioUser = currentUser.getAudioUser();
            MeetingUserBean cameraUser = currentUser.getCameraUser();
            //1.监听摄像头的变化
            if ((itemUpdateType & 1) != 0) {
                if (cameraUser != null) {
                    mEngine.updateLocalCameraStatus(cameraUser.getCameraState(), 1);
                    if (cameraUser.getCameraState() == 2 && getMeetingData().isLocalUsedCameraDevice()) {
                        mEngine.getMainView().closeRtcSwitchDialog("open_camera");
                    }
                } else {
                    // With no camera user, or no audio user below, status 1 is sent.
                    mEngine.updateLocalCameraStatus(1, 1);
                }
            }
            //2.监听音频 & 音量变化
            if ((itemUpdateType & 2) != 0) {
                if (audioUser != null) {
                    mEngine.updateLocalAudioStatus(audioUser.getAudioState(), 1);
                    AudioSession session = getAudioSession(audioUser.getAgoraUserId());
                    if (session != null && !session.isMuted()) {
                        mEngine.notifyLocalAudioVolumeChanged(session.getVolume());
                    }
                } else {
                    mEngine.updateLocalAudioStatus(1, 1);
                }
            }
            //3.麦克风状态
            if ((itemUpdateType & 0x100) != 0) {
                if (audioUser != null) {
                    mEngine.updateLocalMicPhoneStatus(audioUser.getMicState(), 1);
                    //麦克风状态为2时关闭麦克风切换的弹窗
                    if (audioUser.getMicState() == 2 && getMeetingData().isLocalUsedAudioDevice()) {
                        mEngine.getMainView().closeRtcSwitchDialog("open_micro");
                    }
                }
            }
            //音量变化
            if ((itemUpdateType & 0x20000) != 0) {
                if (audioUser != null) {
                    AudioSession session = getAudioSession(audioUser.getAgoraUserId());
                    if (session != null && !session.isMuted()) {
                        mEngine.notifyLocalAudioVolumeChanged(session.getVolume());
                    }
                }
            }
            //更新扬声器状态
            if ((itemUpdateType & 0x200) != 0) {
                if (audioUser != null) {
                    mEngine.updateLocalSpeakerStatus(audioUser.getSpeakerState(), 1);
                }
            }
        };
        ThreadManager.getInstance().runOnUi(runnable);
    }

    /**
     * 处理远端用户视频开始
     */
    private void onRemoteVideoStart(SessionManager sessionManager, MeetingDataBase meetingDataBase, int agoraUid) {
        IntValueLogger.logIntValue(agoraUid, "onRemoteVideoStart uid:", TAG);
        if (sessionManager == null || meetingDataBase == null) {
            return;
        }

        // The session is created when missing and then unmuted, so a start that comes before any
        // stop still leaves a live session.
        VideoSession videoSession = sessionManager.createOrGetVideoSessionOfUid(agoraUid);

        if (videoSession == null) {
            Log.e(TAG, "当前用户的videoSession为空");
        } else {
            videoSession.setMuted(false);
        }
    }

    /**
     * 处理远端用户视频停止，返回false时不再继续刷新
     */
    private boolean onRemoteVideoStop(SessionManager sessionManager, MeetingDataBase meetingDataBase, int agoraUid) {
        IntValueLogger.logIntValue(agoraUid, "onRemoteVideoStop uid:", TAG);
        // Missing data returns true, so the caller still refreshes the item.
        if (meetingDataBase == null || sessionManager == null) {
            return true;
        }
        MeetingUserBean meetingUserBean = meetingDataBase.getSourceUserWithAgoraUserID(agoraUid);
        CombUser combUser = null;
        if (meetingUserBean != null) {
            combUser = meetingDataBase.getUserByUniqueId(meetingUserBean.getCombUserUniqueKey());
        }
        // The session is always marked muted first. It is kept, and false is returned, only when
        // the user's show status is 4 and the camera state is 2; otherwise it is removed and true
        // is returned.
        sessionManager.setVideoSessionMuted(agoraUid, true);
        //这种情况下不移除videoSession
        if (meetingUserBean != null && combUser != null &&
                Objects.equals(combUser.getUserShowStatus(), Integer.valueOf(4)) &&
                meetingUserBean.getCameraState() == 2) {
            return false;
        }
        sessionManager.removeVideoSession(agoraUid, "onRemoteVideoStop(uid = " + agoraUid + ")");
        return true;

    }

    private void VideoSizeChangedForItem(int agoraId) {
        // Does nothing on pads. Uid 0 is mapped to the local uid, and render modes are updated
        // only in grid mode.
        if (MeetingSDKApp.getInstance().isPad()) return;
        if (agoraId == 0 && getMeetingData() != null)
            agoraId = getMeetingData().getLocalAgoraUid();
        //宫格模式下才更新渲染模式
        if (meetingBodyView instanceof MeetingChildBaseView && ((MeetingChildBaseView) meetingBodyView).isGridViewMode()) {
            IntLogHelper.logInt(agoraId, "VideoSizeChangedForItem:agoraId =", TAG);
            meetingBodyView.updateListItemRenderMode(agoraId);
        }
    }
}
