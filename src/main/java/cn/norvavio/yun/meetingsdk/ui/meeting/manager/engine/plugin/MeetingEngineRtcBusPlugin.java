/*
 * Routes requests to open or close the local microphone, speaker, camera and audio, and to
 * subscribe or unsubscribe remote streams, to the RTC controller mIMeetingRtcCtrl, then reports
 * each result to the engine and its view model. Every public switch method first requires a joined
 * channel. When this device holds the user's audio or camera, the work goes through the private
 * connect and mute methods. Otherwise fromType 1 sends a switch request through the engine, and
 * other sources only update the shown status. Microphone and speaker preferences persist between
 * calls as "1" or "0" under the AppUtil keys "microphone" and "speaker". Remote subscriptions are
 * deduplicated in MeetingData.mMuteHashMap and wait in mSubscribeUserTasks until the join state is
 * 3.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.rtc.KSRtcEngineEventReportHandler;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * 功能：处理Rtc总线类：开始/订阅视频、音频
 */
public class MeetingEngineRtcBusPlugin extends MeetingEnginePluginBase implements IMeetingEngineRtcBusPlugin {

    protected static final String TAG = "MeetingEngine-RtcBusPlugin";

    /**
     * The class keeps no state of its own beyond TAG; every collaborator is handed to the base
     * class, and fields such as mEngine and mIMeetingRtcCtrl are read from there.
     */
    public MeetingEngineRtcBusPlugin(FragmentActivity activity, IMeetingEngine engine,
                                  IMeetingMainView meetingView, FragmentManager fragmentManager, IWebMeetingCallback webMeetingCallback) {
        super(activity, engine, meetingView, fragmentManager, webMeetingCallback);
    }

    /**
     * 按摄像头开关触发免费统计
     *
     * @param cameraOpen
     */
    private void cameraTriggerFreeReport(boolean cameraOpen) {
        if (mEngine != null) {
            if (cameraOpen) {
                mEngine.openCameraFreeReport();
            } else {
                mEngine.closeCameraFreeReport();
            }
        }
    }

    /**
     * Restores audio on this device: it unmutes all remote audio, then reapplies the saved
     * microphone and speaker preferences. It returns without any change when this device is not
     * the user's audio device. A missing RECORD_AUDIO permission reports mic status 4 and returns,
     * so the speaker step is skipped too.
     */
    private void connectAudio(int fromType, boolean forceOpenMic) {
        LogUtil.d(TAG, "connectAudio() called with: isBySelf = [" + fromType + "]");
        MeetingData curMeetingData = getMeetingData();
        if (curMeetingData == null) {
            return;
        }
        // 本地是否使用音频设备
        if (!curMeetingData.isLocalUsedAudioDevice()) {
            return;
        }
        mEngine.getMainView().closeRtcSwitchDialog("open_audio");
        LogUtil.d(TAG, "connectAudio() cur audio in self");
        boolean micStat = true;

        // 打开全体放音
        if (muteAllRemoteAudio(false, fromType) == 0) {
            LogUtil.d(TAG, "connectAudio() open audio success");
            // 打开麦克风,扬声器
            String microPhoneKey = (AppUtil.getValue("microphone"));
            // An empty key leaves the mic untouched but still lets the speaker step below run.
            if (TextUtils.isEmpty(microPhoneKey)) {
                LogUtil.d(TAG, "connectAudio() microPhoneKey is null");
            } else {
                // 麦克风是否静音
                micStat = CommonUtil.parseInt(microPhoneKey, 1) != 1;
                // 禁麦拦截
                if (forceOpenMic || !muteForbidIntercept(false, fromType)) {
                    if (!mEngine.checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, true)) {
                        mEngine.updateLocalMicPhoneStatus(4, fromType);
                        return;
                    }
                    muteLocalMicro(micStat, fromType);
                }
            }

            // 扬声器
            String speakerKey = (AppUtil.getValue("speaker"));
            if (TextUtils.isEmpty(speakerKey)) {
                LogUtil.d(TAG, "connectAudio() speakerKey is null");
            } else {
                // Same mapping as the mic: "1" gives speakerMute false, which sets playback volume
                // to 100; "0" gives true, which sets volume 0.
                boolean speakerMute = CommonUtil.parseInt(speakerKey, 1) != 1;
                muteLocalSpeaker(speakerMute, fromType);
            }
        }
    }

    /**
     * 打开麦克风公共方法
     *
     * @param fromType 操作来源
     */
    private void connectMicPhone(int fromType, boolean forceOpenMic) {
        LogUtil.d(TAG, "connectMicPhone() called with: fromType = [" + fromType + "]");
        if (mEngine == null) {
            return;
        }
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_ad7e91));
            return;
        }
        mEngine.getMainView().closeRtcSwitchDialog("open_micro");
        // 有录音权限
        if (!mEngine.checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, true)) {
            mEngine.updateLocalMicPhoneStatus(4, fromType);
            return;
        }
        // 没有超过Rtc允许有声音的Session个数
        if (mEngine.checkRtcSessionRouteNumOver(true, getMeetingData().getLocalAgoraUid(), 1)) {
            return;
        }

        // 音频未打开时先连接音频
        if (!mEngine.getMeetingVM().isAudioOpen()) {
            // Writing "1" first makes connectAudio read a mute flag of false, so the mic opens
            // together with the audio. Without this write, a saved "0" would keep the mic closed.
            AppUtil.putKeyValue("microphone", "1");
            connectAudio(fromType, forceOpenMic);
        } else {
            // A forced open skips the mute-forbid check entirely.
            if (!forceOpenMic && muteForbidIntercept(true, fromType)) {
                return;
            }

            // 打开麦

            muteLocalMicro(false, fromType);
        }
    }

    /**
     * 断开音频公共方法
     *
     * @param fromType 操作来源
     */
    private void disConnectAudio(int fromType) {
        LogUtil.d(TAG, "disConnectAudio() called with: fromType = [" + fromType + "]");
        if (mEngine == null) {
            return;
        }

        // 保存扬声器,麦克风的当前状态
        if (mEngine.getMeetingVM() != null) {
            // Status 2 is saved as "1" and anything else as "0". This is the value connectAudio
            // later turns back into a mute flag, so a later reconnect restores the state seen
            // here.
            AppUtil.putKeyValue("microphone", mEngine.getMeetingVM().getMicroStatus() ==
                    2 ? "1" : "0");
            AppUtil.putKeyValue("speaker", mEngine.getMeetingVM().getSpeakerStatus() ==
                    2 ? "1" : "0");
        }


        // Muting all remote audio also silences the speaker inside its UI task, so only the mic
        // needs a separate call here.
        muteAllRemoteAudio(true, fromType);
        muteLocalMicro(true, fromType);
    }

    /**
     * 关闭麦克风公共方法
     *
     * @param fromType
     */
    private void disConnectMicPhone(int fromType) {
        LogUtil.d(TAG, "disConnectMicPhone() called with: fromType = [" + fromType + "]");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_ad7e91));
            return;
        }
        // 本地麦狀態 true:静音, false:非静音
        muteLocalMicro(true, fromType);
    }

    /**
     * 按麦克风开关触发免费麦统计
     *
     * @param micOpenFlag
     */
    private void micTriggerFreeReport(boolean micOpenFlag) {
        if (mEngine != null) {
            if (micOpenFlag) {
                mEngine.openMicFreeReport();
            } else {
                mEngine.closeMicFreeReport();
            }
        }
    }

    /**
     * 功能：静音全局（用户远端）音频
     *
     * @param mute
     */
    private int muteAllRemoteAudio(boolean mute, int fromType) {
        // Returns -1 without doing anything when either the session manager or the controller is
        // missing. Otherwise it returns 0 before the posted task has necessarily run.
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (sessionManager == null || mIMeetingRtcCtrl == null) {
            return -1;
        }

        // The mute flag and fromType are captured by the task, so it applies the values from this
        // call even if it runs later.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mEngine != null) {
                    // Status 1 is reported when muted and 2 when open, the same mapping used for
                    // the speaker and mic below.
                    mEngine.updateLocalAudioStatus(mute ? 1 : 2, fromType);
                }
                // 标记是否Mute全部远端的audio
                sessionManager.setMuteAllRemoteAudioStream(mute);
                if (mute) {
                    muteLocalSpeaker(true, fromType);
                    // 关闭全体放音时，恢复本人关联音频设备的声音
                    CombUser localCombUserFromMyself = getMeetingData().getCombineUser(getMeetingData()
                            .getLocalUniqueId());
                    if (localCombUserFromMyself != null && localCombUserFromMyself.hasLinkDevices()) {
                        MeetingUserBean mixAudioUserFromMyself = localCombUserFromMyself.getAudioUser();
                        if (mixAudioUserFromMyself != null) {
                            // This unmutes the stream through the controller directly, so
                            // mMuteHashMap and the view model's subscribe list are not updated for
                            // this uid.
                            mIMeetingRtcCtrl.muteRemoteAudioStream(mixAudioUserFromMyself.getAgoraUserId(), false);
                        }
                    }
                } else {
                    // On unmute the speaker follows the saved "speaker" key, with 1 as the parse
                    // fallback. For example, "0" gives speakerOn false, which mutes the speaker
                    // even though remote audio is now open.
                    boolean speakerOn = CommonUtil.parseInt(AppUtil.getValue("speaker"), 1) == 1;
                    muteLocalSpeaker(!speakerOn, fromType);
                }
            }
        });

        return 0;
    }

    /**
     * Returns true when the engine forbids the change for this mute value. In that case it mutes
     * the local mic before returning, so a true result means the caller must not go on to open the
     * mic.
     */
    private boolean muteForbidIntercept(boolean mute, int fromType) {
        if (mEngine != null && mEngine.isMuteForbidOpen(mute)) {
            muteLocalMicro(true, fromType);
            return true;
        }
        return false;
    }

    /**
     * @param fromType 操作来源：本地操作还是通过服务器同步的
     */
    private int muteLocalMicro(boolean mute, int fromType) {
        LogUtil.i(TAG, "muteLocalMicro --> mute = " + mute + "  fromType = " + fromType);
        if (mIMeetingRtcCtrl == null) {
            LogUtil.i(TAG, "muteLocalMicro mIMeetingRtcCtrl is null return");
            return -1;
        }

        boolean isSw = getMeetingData().isSwitchRole();
        AgoraBoolLogger.logBool("muteLocalMicro --> isSwitchRole = ", TAG, isSw);

        if (mute) {
            if (isSw) {
                if (mIMeetingRtcCtrl != null) {
                    mIMeetingRtcCtrl.closeMic();
                }
            }

            return realMuteLocalMicro(true, fromType);
        } else {
            if (isSw) {
                if (mIMeetingRtcCtrl != null) {
                    mIMeetingRtcCtrl.openMic(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "muteLocalMicro" + " openMic" + " task" + " run");
                            // Goes through the static helper, and the int result is discarded
                            // inside the callback.
                            invokeRealMuteLocalMicro(MeetingEngineRtcBusPlugin.this, false, fromType);
                        }
                    });
                }
                return 0;
            } else {
                return realMuteLocalMicro(false, fromType);
            }
        }
    }

    /**
     * 静音本地扬声器(本地屏蔽远程所有人的声音)
     *
     * @param mute
     */
    private void muteLocalSpeaker(boolean mute, int fromType) {
        // The speaker is muted by setting playback volume to 0 or 100 rather than by muting
        // streams. The status update still runs when the controller is absent.
        Log.d("muteLocalSpeaker", "chat call muteLocalSpeaker mute = " + mute + ", fromType = " + fromType);
        if (mIMeetingRtcCtrl != null) {
            mIMeetingRtcCtrl.adjustPlaybackSignalVolume(mute ? 0 : 100);
        }

        if (mEngine != null) {
            mEngine.updateLocalSpeakerStatus(mute ? 1 : 2, fromType);
        }

    }

    /**
     * 功能：静音本地 video
     *
     * @param mute
     */
    private int muteLocalVideo(boolean mute, int fromType) {
        LogUtil.i(TAG, "muteLocalVideo --> mute = " + mute);
        if (getMeetingData() == null) {
            return -1;
        }

        // Closing is allowed even when the camera belongs to another device. switchCameraStatus
        // relies on this in its remote branch.
        if (!mute && (getMeetingData() == null || !getMeetingData().isLocalUsedCameraDevice())) {
            return -1;
        }

        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (mIMeetingRtcCtrl == null || sessionManager == null || mEngine == null) {
            return -1;
        }

        if (!getMeetingData().isJoinChannel()) {
            return -1;
        }

        if (!mute) {
            mEngine.getMainView().closeRtcSwitchDialog("open_camera");
        }

        if (!mEngine.checkSelfPermission(Manifest.permission.CAMERA,
                302, !mute)) {
            if (mEngine != null) {
                mEngine.updateLocalCameraStatus(4, fromType);
            }
            return -1;
        }

        // 先判断RTC 允许接入的最大数，再判断是否打开摄像头状态
        if (mEngine.checkRtcSessionRouteNumOver(!mute, getMeetingData().getLocalAgoraUid(), 2) && !mute) {
            if (mEngine != null) {
                mEngine.updateLocalCameraStatus(1, fromType);
            }
            return -1;
        }

        // Same pattern as the mic. In switch-role mode an open runs asynchronously after
        // openCamera and returns 0, and a close calls closeCamera before muting the stream.
        final boolean isSW = getMeetingData().isSwitchRole();
        AgoraBoolLogger.logBool("muteLocalVideo --> isSwitchRole = ", TAG, isSW);

        if (mute) {
            if (isSW && mIMeetingRtcCtrl != null) {
                mIMeetingRtcCtrl.closeCamera();
            }

            return realMuteLocalVideo(sessionManager, true, fromType);
        } else {
            if (isSW) {
                if (mIMeetingRtcCtrl != null) {
                    mIMeetingRtcCtrl.openCamera(() -> {
                        LogUtil.i(TAG, "muteLocalVideo" + " openCamera" + " task" + " run");
                        realMuteLocalVideo(sessionManager, false, fromType);
                    });
                }
                return 0;
            } else {
                return realMuteLocalVideo(sessionManager, false, fromType);
            }
        }
    }

    /**
     * 功能：订阅或取消订阅远端音频流
     *
     * @param agoraUid
     * @param mute
     */
    private void muteUserRemoteAudioStreamInner(int agoraUid, boolean mute) {
        // Only a uid above 0 is acted on, and only while a controller exists. For uid 1001, audio
        // state is cached under -1001 and video state under 1001.
        if (agoraUid > 0 && mIMeetingRtcCtrl != null) {
            // The cache skip means a repeated request with the same mute value makes no RTC call.
            // The cache is written only when the call returns 0, so a failed call is retried the
            // next time it is requested. Audio entries use the negated uid as key so they stay
            // apart from the video entries of the same uid.
            if (getMeetingData().mMuteHashMap.containsKey(-agoraUid)) {
                Boolean muteCache = getMeetingData().mMuteHashMap.get(-agoraUid);
                if (muteCache != null && muteCache.equals(mute)) {
                    return;
                }
            }
            // 不用订阅自己发出的音频流
            if (getMeetingData().getLocalAgoraUid() == agoraUid) {
                return;
            }
            int ret = mIMeetingRtcCtrl.muteRemoteAudioStream(agoraUid, mute);
            if (ret == 0) {
                getMeetingData().mMuteHashMap.put(-agoraUid, mute);
                // The view model's subscribe list changes only on success. On unmute, a uid with
                // no matching source user is subscribed in the RTC layer but is not added to the
                // list.
                if (mute) {
                    mEngine.getMeetingVM().delAudioSubscribeUser(agoraUid);
                } else {
                    MeetingUserBean meetingUser = getMeetingData().getSourceUserWithAgoraUserID(agoraUid);
                    if (meetingUser != null) {
                        mEngine.getMeetingVM().addAudioSubscribeUser(agoraUid, meetingUser.getUserId());
                    }
                }
            }
            LogUtil.i(TAG, "muteUserRemoteVideoStream agoraUserId:" + agoraUid + ", mute:" + mute +
                    "，result" + ret);
        }
    }

    /**
     * 功能：订阅或取消订阅远端视频流
     *
     * @param agoraUid
     * @param mute
     */
    private void muteUserRemoteVideoStreamInner(int agoraUid, boolean mute) {
        // Video entries use the positive uid as key in the same map shared with audio. A repeated
        // request with the same mute value returns here without an RTC call.
        if (agoraUid > 0 && mIMeetingRtcCtrl != null) {
            if (getMeetingData().mMuteHashMap.containsKey(agoraUid)) {
                Boolean muteCache = getMeetingData().mMuteHashMap.get(agoraUid);
                if (muteCache != null && muteCache.equals(mute)) {
                    return;
                }
            }
            // 不用订阅自己发出的视频流
            if (getMeetingData().getLocalAgoraUid() == agoraUid) {
                return;
            }
            int ret = mIMeetingRtcCtrl.muteRemoteVideoStream(agoraUid, mute);
            if (ret == 0) {
                // The cache is written only when ret is 0, so a failed call is retried on the next
                // request.
                getMeetingData().mMuteHashMap.put(agoraUid, mute);
                if (mute) {
                    mEngine.getMeetingVM().delVideoSubscribeUser(agoraUid);
                } else {
                    if (getMeetingData() != null) {
                        MeetingUserBean meetingUser = getMeetingData().getSourceUserWithAgoraUserID(agoraUid);
                        if (meetingUser != null) {
                            mEngine.getMeetingVM().addVideoSubscribeUser(agoraUid, meetingUser.getUserId());
                        }
                    }
                }
            }
            LogUtil.i(TAG, "muteUserRemoteVideoStream agoraUserId:" + agoraUid + ", mute:" + mute +
                    "，result" + ret);
        }
    }

    /**
     * 静音本地 audio
     *
     * @param mute
     */
    private int realMuteLocalMicro(boolean mute, final int fromType) {
        // Performs the actual local audio mute or unmute. It is called directly when not in
        // switch-role mode, and from the openMic callback when in switch-role mode.
        LogUtil.i(TAG, "realMuteLocalMicro --> mute = " + mute + "  fromType = " + fromType);
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (mIMeetingRtcCtrl == null || sessionManager == null) {
            return -1;
        }

        // The audio-start report is sent before the stream is unmuted, and it is sent even if that
        // unmute then fails.
        if (!mute) {
            KSRtcEngineEventReportHandler.localAudioStart();
        }

        int ret = mIMeetingRtcCtrl.muteLocalAudioStream(mute);

        // Permission is checked again here with false as the third argument. When it is granted
        // and the mic is being opened while rtcAudioStateError equals 2, the local audio status is
        // reset.
        boolean audioPermission = mEngine.checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                301, false);
        if (audioPermission && !mute) {
            if (getMeetingData() != null && getMeetingData().rtcAudioStateError == 2) {
                IntValueLogger.logIntValue(mIMeetingRtcCtrl.resetLocalAudioStatus(), "muteLocalAudioStream --> " +
                        "resetLocalAudioStatus() result = ", TAG);
            }
        }

        IntValueLogger.logIntValue(ret, "muteLocalAudioStream --> muteLocalAudioRet = ", TAG);
        if (ret == 0) {
            // Session state and the shown status change only when the stream call returns 0. Uid 0
            // serves as the local user's session key. Status 1 is reported for muted and 2 for
            // open.
            sessionManager.setMuteLocalAudioStream(mute);
            if (mute) {
                LogUtil.i(TAG, "Remove local audiosession");
                sessionManager.removeAudioSession(0);
                if (mEngine != null) {
                    mEngine.updateLocalMicPhoneStatus(1, fromType);
                }
            } else {
                AudioSession audioSession = sessionManager.createOrGetAudioSessionOfUid(0);
                LogUtil.i(TAG, "Create local audiosession");
                if (audioSession != null) {
                    audioSession.setMuted(false);
                }
                if (mEngine != null) {
                    mEngine.updateLocalMicPhoneStatus(2, fromType);
                }
            }
        }
        return ret;
    }

    /**
     * 静音本地 video
     *
     * @param mute
     * @param fromType
     */
    private int realMuteLocalVideo(SessionManager sessionManager, boolean mute, int fromType) {
        LogUtil.d(TAG, "realMuteLocalVideo | mute = " + mute + "   fromType = " + fromType);
        if (sessionManager == null) {
            return -1;
        }

        if (!mute) {
            KSRtcEngineEventReportHandler.localVideoStart();
        }

        // enableLocalVideo runs only after the stream mute succeeds, so a failed call leaves
        // capture and session state as they were.
        int ret = mIMeetingRtcCtrl.muteLocalVideoStream(mute);
        if (ret == 0) {
            if (mIMeetingRtcCtrl != null) {
                mIMeetingRtcCtrl.enableLocalVideo(!mute);
            }

            if (mute) {
                // The removal is tagged with the caller's name. Uid 0 is the local video session,
                // matching the audio side.
                sessionManager.removeVideoSession(0, "muteLocalVideo()");
            } else {
                VideoSession videoSession = sessionManager.createOrGetVideoSessionOfUid(0);
                if (videoSession != null) {
                    videoSession.setMuted(false);
                }
            }
            // 更新摄像头状态
            if (mEngine != null) {
                // Camera status 1 is reported when muted and 2 when open, only on success.
                mEngine.updateLocalCameraStatus(mute ? 1 : 2, fromType);
            }
        }

        return ret;
    }

    /**
     * 远程订阅他人的屏幕共享
     *
     * @param user
     */
    @Override
    public void autoSubScribeRemoteScreenShareStream(MeetingUserBean user) {
        LogUtil.d(TAG, "autoSubScribeRemoteScreenShareStream() called with: meetingUser = [" +
                user + "]");
        // Users with no screen-share uid above 0 are ignored.
        if (user != null && user.getScreenAgoraUserId() > 0) {

            LogUtil.i(TAG, "autoSubScribeRemoteScreenShareStream" + "  " + "name:" + user.getName() + ".agoraId:" +
                    user.getScreenAgoraUserId() + ".isSharingScreen:" + user.isSharingScreen());
            // Despite its name, the value is the mute flag: a user who is not sharing gets the
            // screen stream unsubscribed, and a sharing user gets it subscribed.
            boolean subScribe = !user.isSharingScreen();
            muteUserRemoteVideoStream(user.getScreenAgoraUserId(), subScribe);
        }
    }

    /**
     * 连接扬声器公共方法
     *
     * @param fromType
     */
    public void connectSpeaker(boolean speakOn, int fromType) {
        if (mEngine == null) {
            return;
        }
        if (!speakOn && !mEngine.getMeetingVM().isAudioOpen()) {
            AppUtil.putKeyValue("speaker", "1");
            // 全员放音
            connectAudio(fromType, false);
        } else {
            muteLocalSpeaker(speakOn, fromType);
        }
    }

    @Override
    public MeetingData getMeetingData() {
        return mEngine != null ? mEngine.getMeetingData() : new MeetingData();
    }

    /**
     * The notification is accepted and ignored.
     */
    public void handlerWssRtcCtrNotification(@NonNull String type, @NonNull NotificationMultiDeviceMsgBean multiDeviceMsgBean) {
    }

    /**
     * 功能：是否取消订阅其他人的音频(为远端多路做准备)
     *
     * @param agoraUid
     * @param mute
     */
    @Override
    public void muteUserRemoteAudioStream(int agoraUid, boolean mute) {
        // A negative uid is rejected here. Uid 0 passes this check, but the inner method ignores
        // any uid not above 0.
        if (agoraUid < 0 || getMeetingData() == null) {
            return;
        }

        LogUtil.d(TAG, "muteUserRemoteVideoStream() called with: agoraUserId = [" + agoraUid +
                "], mute = [" + mute + "]");
        // 已经加入频道，直接订阅
        if (getMeetingData().rtcJoinChannelState == 3) {
            MeetingHandler.postTask(new Runnable() {
                @Override
                public void run() {
                    invokeMuteRemoteAudio(MeetingEngineRtcBusPlugin.this, agoraUid, mute);
                }
            });
        } else {
            getMeetingData().mSubscribeUserTasks.add(new Runnable() {
                @Override
                public void run() {
                    invokeMuteRemoteAudio(MeetingEngineRtcBusPlugin.this, agoraUid, mute);
                }
            });
        }
    }

    /**
     * 功能：是否取消订阅其他人的视频(为远端多路做准备)
     *
     * @param agoraUid
     * @param mute
     */
    @Override
    public void muteUserRemoteVideoStream(int agoraUid, boolean mute) {
        // Unlike the audio variant, this rejects uid 0 and the local uid before anything is posted
        // or queued.
        if (agoraUid <= 0 || getMeetingData() == null) {
            return;
        }
        if (getMeetingData().getLocalAgoraUid() == agoraUid) {
            return;
        }
        LogUtil.d(TAG, "muteUserRemoteVideoStream() called with: agoraUserId = [" + agoraUid +
                "], mute = [" + mute + "]");
        // 已经加入频道，直接订阅
        if (getMeetingData().rtcJoinChannelState == 3) {
            MeetingHandler.postTask(new Runnable() {
                @Override
                public void run() {
                    invokeMuteRemoteVideo(MeetingEngineRtcBusPlugin.this, agoraUid, mute);
                }
            });
        } else {
            getMeetingData().mSubscribeUserTasks.add(new Runnable() {
                @Override
                public void run() {
                    invokeMuteRemoteVideo(MeetingEngineRtcBusPlugin.this, agoraUid, mute);
                }
            });
        }
    }

    /**
     * 停止共享时，进行重置
     */
    // The *Bus calls below act for this device (fromType 0) unless the change came from the server.
    @Override
    public int muteLocalAudioStreamBus(boolean mute) {
        return muteLocalMicro(mute, 0);
    }

    @Override
    public int muteLocalAudioStreamBus(boolean mute, boolean isFromServer) {
        // isFromServer maps to fromType 1, and false maps to fromType 0.
        return muteLocalMicro(mute, isFromServer ? 1 : 0);
    }

    @Override
    public int muteLocalVideoStreamBus(boolean mute) {
        // Goes through every guard in muteLocalVideo, including permission and the session limit
        // when opening.
        return muteLocalVideo(mute, 0);
    }

    @Override
    public int muteAllRemoteAudioStreamBus(boolean mute) {
        // Returns 0 once the UI task is handed off, not when it has run.
        return muteAllRemoteAudio(mute, 0);
    }

    /** Applies the shown microphone state to the RTC stream again. */
    @Override
    public void refreshLocalAudio() {
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            // The view model's mic state is negated into a mute flag. In switch-role mode an open
            // request therefore goes through openMic again.
            muteLocalMicro(!mEngine.getMeetingVM().isMicOpen(), 0);
        }
    }

    @Override
    public void updateScreenShareStatus(boolean shareOpen) {
        LogUtil.d(TAG, "updateScreenShareStatus() called with: shareOpen = [" + shareOpen + "]");
        // The share state is forwarded only when child views are set; otherwise it is dropped.
        if (mMeetingChildViews != null) {
            mMeetingChildViews.screenShareSwitchStatus(shareOpen);
        }
    }

    @Override
    public void resetShareStatus() {
        LogUtil.d(TAG, "resetShareStatus() called");
        // Both queued audio and queued video subscription tasks are discarded, so none of them
        // will run.
        getMeetingData().mSubscribeUserTasks.clear();
    }

    /**
     * 功能：切换音频路由
     *
     * @param currentAudio 当前音频路由
     */
    @Override
    public void switchAudioRoute(int currentAudio) {
        // Requires a joined channel and this device being the audio device. If audio is closed, it
        // asks the engine to open audio and leaves the route unchanged.
        LogUtil.d(TAG, "switchAudioRoute() called");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // 本地是否使用音频设备
        if (!getMeetingData().isLocalUsedAudioDevice()) {
            return;
        }
        if (mEngine == null) {
            return;
        }
        if (!mEngine.getMeetingVM().isAudioOpen()) {
            mEngine.switchAudioStatus(true, 0, false);
            return;
        }

        IntLogHelper.logInt(currentAudio, "switchAudioRoute，currentAudio:", TAG);
        // Route values 0, 2 and 5 only show a toast. Value 1 turns the speakerphone off and
        // records route status 1. Any other value turns it on and records 3. The route status
        // changes only when setEnableSpeakerphone returns true.
        switch (currentAudio) {
            case 0:
            case 2:
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_using_headset);
                break;
            case 5:
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_connect_bluetooth_device);
                break;
            case 1:
                if (mIMeetingRtcCtrl == null) {
                    return;
                }
                if (mIMeetingRtcCtrl.setEnableSpeakerphone(false)) {
                    // The toast is suppressed while isFirstTimeSetAudio is set, but the route
                    // status is still recorded.
                    if (!getMeetingData().isFirstTimeSetAudio) {
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_earpiece);
                    }

                    if (mEngine != null) {
                        mEngine.getMeetingVM().setAudioRouteStatus(1, 0);
                    }
                } else {
                    LogUtil.e(TAG, "关闭扬声器失败");
                }
                break;
            default:
                if (mIMeetingRtcCtrl == null) {
                    return;
                }
                if (mIMeetingRtcCtrl.setEnableSpeakerphone(true)) {
                    if (!getMeetingData().isFirstTimeSetAudio) {
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_speaker);
                    }

                    if (mEngine != null) {
                        mEngine.getMeetingVM().setAudioRouteStatus(3, 0);
                    }
                } else {
                    LogUtil.e(TAG, "打开扬声器失败");
                }
                break;
        }
    }

    @Override
    public void switchAudioRouteForLocal(int currentAudio) {
        LogUtil.d(TAG, "switchAudioRoute() called");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        if (mEngine == null) {
            return;
        }
        if (!mEngine.getMeetingVM().isAudioOpen()) {
            mEngine.switchAudioStatus(true, 0, false);
            return;
        }

        IntLogHelper.logInt(currentAudio, "switchAudioRoute，currentAudio:", TAG);
        switch (currentAudio) {
            case 0:
            case 2:
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_using_headset);
                break;
            case 5:
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_connect_bluetooth_device);
                break;
            case 1:
                if (mIMeetingRtcCtrl == null) {
                    return;
                }
                if (mIMeetingRtcCtrl.setEnableSpeakerphone(false)) {
                    if (!getMeetingData().isFirstTimeSetAudio) {
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_earpiece);
                    }

                    if (mEngine != null) {
                        mEngine.getMeetingVM().setAudioRouteStatus(1, 0);
                    }
                } else {
                    LogUtil.e(TAG, "关闭扬声器失败");
                }
                break;
            default:
                if (mIMeetingRtcCtrl == null) {
                    return;
                }
                if (mIMeetingRtcCtrl.setEnableSpeakerphone(true)) {
                    if (!getMeetingData().isFirstTimeSetAudio) {
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_audio_route_speaker);
                    }

                    if (mEngine != null) {
                        mEngine.getMeetingVM().setAudioRouteStatus(3, 0);
                    }
                } else {
                    LogUtil.e(TAG, "打开扬声器失败");
                }
                break;
        }
    }

    @Override
    public void switchAudioStatus(boolean isOpen, int fromType, boolean forceOpenMic) {
        LogUtil.d(TAG, "switchAudioStatus() called with: isConnect = [" + isOpen + "], fromType = [" + fromType + "]");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // 本地
        if (getMeetingData().isLocalUsedAudioDevice()) {

            if (isOpen) {
                connectAudio(fromType, forceOpenMic);
            } else {
                disConnectAudio(fromType);
            }
        } else {// 允许打开远程设备
            if (mEngine == null) {
                return;
            }

            // With the device elsewhere, fromType 1 sends a switch request to the local audio
            // user. Other sources close audio here, or, for an open, only report audio status 1,
            // the value muteAllRemoteAudio uses for muted.
            if (fromType == 1) {
                mEngine.sendAudioSwitch(getMeetingData().getLocalAudioUser(), forceOpenMic);
            } else {
                if (!isOpen) {
                    disConnectAudio(fromType);
                } else {
                    mEngine.updateLocalAudioStatus(1, fromType);
                }
            }
        }
    }

    @Override
    public void switchAudioStatusForLocal(boolean isOpen, boolean forceOpenMic) {
        LogUtil.d(TAG, "switchAudioStatus() called with: isConnect = [" + isOpen + "],");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        if (isOpen) {
            connectAudio(0, forceOpenMic);
        } else {
            disConnectAudio(0);
        }
    }

    @Override
    public void switchCameraStatus(boolean isConnect, int fromType) {
        LogUtil.d(TAG, "switchCameraStatus | isConnect = " + isConnect + "     fromType = " + fromType);
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // Locally the usage report comes first, then muteLocalVideo runs with the flag inverted;
        // for example, isConnect true becomes mute false.
        if (getMeetingData().isLocalUsedCameraDevice()) {
            LogUtil.d(TAG, "switchCameraStatus | camera in local");
            cameraTriggerFreeReport(isConnect);
            muteLocalVideo(!isConnect, fromType);
        } else {
            LogUtil.d(TAG, "switchCameraStatus | camera in remote");
            if (mEngine == null) {
                return;
            }
            // fromType 1 sends the switch request to the camera's user. Other sources may close
            // the camera here, because muteLocalVideo checks camera ownership only when opening.
            // An open request only reports status 1.
            if (fromType == 1) {
                mEngine.sendCameraSwitch(getMeetingData().getLocalCameraUser());
            } else {
                if (!isConnect) {
                    muteLocalVideo(true, fromType);
                } else {
                    mEngine.updateLocalCameraStatus(1, fromType);
                }
            }
        }
    }

    @Override
    public void switchMicroPhoneStatus(boolean isOpen, int fromType, boolean forceOpenMic) {
        LogUtil.d(TAG, "switchMicroPhoneStatus() called with: isConnect = [" + isOpen + "], fromType = [" + fromType + "]");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // Locally, the usage report is sent before any permission or limit check, so it is sent
        // even when the open later fails.
        if (getMeetingData().isLocalUsedAudioDevice()) {
            micTriggerFreeReport(isOpen);
            if (isOpen) {
                connectMicPhone(fromType, forceOpenMic);
            } else {
                disConnectMicPhone(fromType);
            }
        } else {
            if (mEngine == null) {
                return;
            }
            // In the remote case, the mute-forbid check applies only to an unforced open. Unlike
            // muteForbidIntercept, it does not mute the local mic.
            if (fromType == 1) {
                if (!forceOpenMic && isOpen && mEngine.isMuteForbidOpen(true)) {
                    return;
                }
                mEngine.sendMicSwitch(getMeetingData().getLocalAudioUser(), forceOpenMic);
            } else {
                // Other sources only report mic status 2 for open or 1 for closed, without
                // touching the RTC stream.
                mEngine.updateLocalMicPhoneStatus(isOpen ? 2 : 1, fromType);
            }
        }
    }

    @Override
    public void switchMicroPhoneStatusForLocal(boolean isOpen, boolean forceOpenMic) {
        LogUtil.d(TAG, "switchMicroPhoneStatusForLocal() called with: isConnect = [" + isOpen + "],");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // Skips the device-ownership check and always uses fromType 0.
        micTriggerFreeReport(isOpen);
        if (isOpen) {
            connectMicPhone(0, forceOpenMic);
        } else {
            disConnectMicPhone(0);
        }
    }

    @Override
    public void switchSpeakerStatus(boolean isOpen, int fromType) {
        LogUtil.d(TAG, "switchSpeakerStatus() called with: isConnect = [" + isOpen + "], fromType = [" + fromType + "]");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // 本地
        if (getMeetingData().isLocalUsedAudioDevice()) {
            // isOpen is inverted because connectSpeaker takes a mute flag.
            connectSpeaker(!isOpen, fromType);
        } else {// 允许打开远程设备
            if (mEngine == null) {
                return;
            }
            // With the device elsewhere, fromType 1 sends a speaker switch. Other sources only
            // report status 2 for open or 1 for closed.
            if (fromType == 1) {
                mEngine.sendSpeakerSwitch(getMeetingData().getLocalAudioUser());
            } else {
                mEngine.updateLocalSpeakerStatus(isOpen ? 2 : 1, fromType);
            }
        }
    }

    @Override
    public void switchSpeakerStatusForLocal(boolean isOpen) {
        LogUtil.d(TAG, "switchSpeakerStatus() called with: isConnect = [" + isOpen + "]");
        // 标记是否已加入频道
        if (!getMeetingData().isJoinChannel()) {
            LogUtil.i(TAG, "正在连接会议，请稍候…");
            return;
        }
        // Same inversion as switchSpeakerStatus, with fromType 0 and no device-ownership check.
        connectSpeaker(!isOpen, 0);
    }

    // region 内部类的隐藏实现
    static void invokeMuteRemoteAudio(MeetingEngineRtcBusPlugin meetingEngineRtcBusPlugin, int agoraUid, boolean mute) {
        meetingEngineRtcBusPlugin.muteUserRemoteAudioStreamInner(agoraUid, mute);
    }

    static void invokeMuteLocalSpeaker(MeetingEngineRtcBusPlugin meetingEngineRtcBusPlugin, boolean mute, int fromType) {
        meetingEngineRtcBusPlugin.muteLocalSpeaker(mute, fromType);
    }

    static void invokeMuteRemoteVideo(MeetingEngineRtcBusPlugin meetingEngineRtcBusPlugin, int agoraUid, boolean mute) {
        meetingEngineRtcBusPlugin.muteUserRemoteVideoStreamInner(agoraUid, mute);
    }

    /**
     * Returns realMuteLocalMicro's result, which the openMic callback in muteLocalMicro discards.
     */
    static int invokeRealMuteLocalMicro(MeetingEngineRtcBusPlugin meetingEngineRtcBusPlugin, boolean mute, int fromType) {
        return meetingEngineRtcBusPlugin.realMuteLocalMicro(mute, fromType);
    }
    // endregion
}
