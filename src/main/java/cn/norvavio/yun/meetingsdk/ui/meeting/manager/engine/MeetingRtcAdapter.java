/*
 * Turns the RTC SDK's event callbacks into meeting-level state changes and actions. One
 * KSRTCCallBackAdapter instance receives every event. It updates the engine's MeetingData (join
 * state, audio and video sessions, audio route, meeting info), triggers engine, signalling or
 * RTC-control calls, and then hands the same event to each listener's adapter in
 * mMeetingRtcCtrlCallBacks. MeetingData is fetched through the engine on every access, so all
 * handlers work on the engine's current copy. Volume reports go to two kinds of receiver: the
 * voice motivation callback sees them raw, while the other listeners see only entries whose coarse
 * level changed.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

import android.util.Log;

import app.device.MeetingInfo;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.tvlink.event.TVCtrEventBus;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.handler.RtcCodeHandlerManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.LinkedList;
import java.util.List;

public class MeetingRtcAdapter {
    private static final String TAG = "MeetingRtcAdapter";

    /**
     * Listeners that receive every event after this class has applied its own handling. The
     * constructor stores the caller's list by reference, so adding or removing listeners elsewhere
     * changes who receives later events. Entries whose getKSRtcCallBackAdapter() returns null are
     * skipped on each dispatch.
     */
    private List<IMeetingRtcCtrlCallBack> mMeetingRtcCtrlCallBacks;
    // Voice motivation gets every volume report unfiltered, before the level filter below.
    private IMeetingRtcCtrlCallBack mVoiceMotivateCB;
    /**
     * Source of MeetingData and target of engine-level actions such as joinRtcChannel,
     * leaveRtcChannel, AI denoise and UI data updates. Every use is guarded by a null check, so
     * with no engine those actions are skipped.
     */
    private IMeetingEngine mEngine;
    /**
     * RTC control used to leave the channel, read the speakerphone state and detach remote video
     * views. Audio-route events are dropped when it is null.
     */
    private IMeetingRtcCtrl mMeetingRtcCtr;
    /**
     * Signalling controller, told when the RTC join or rejoin completes and asked to renew the RTC
     * token before it expires.
     */
    private IMeetingWSSCtrl mMeetingWSSCtrl;
    /**
     * Built once in the constructor from the same engine, and given raw error codes and connection
     * state changes to interpret.
     */
    private RtcCodeHandlerManager mRtcCodeHandlerManager;

    /**
     * Replaces any earlier callback. Only its adapter's onAudioVolumeIndication is ever called
     * from this class.
     */
    public void setVoiceMotivateCB(IMeetingRtcCtrlCallBack callBack) {
        mVoiceMotivateCB = callBack;
    }

    /** The meeting is over: no more RTC events are passed on to the voice motivation callback. */
    public void destroyMeeting() {
        mVoiceMotivateCB = null;
    }

    /**
     * All dependencies are injected except the code handler, which this constructor creates around
     * the same engine. After construction, only the WSS controller and the voice motivation
     * callback can be swapped.
     */
    public MeetingRtcAdapter(IMeetingEngine engine,
                             IMeetingRtcCtrl rtcCtr,
                             IMeetingWSSCtrl wssCtrl,
                             List<IMeetingRtcCtrlCallBack> callBacks) {
        mMeetingRtcCtrlCallBacks = callBacks;
        mEngine = engine;
        mMeetingRtcCtr = rtcCtr;
        mMeetingWSSCtrl = wssCtrl;
        mRtcCodeHandlerManager = new RtcCodeHandlerManager(engine);
    }

    /**
     * With no engine, each call builds a new MeetingData, so a value set on one result is not seen
     * by the next call. Handlers that call this several times in one event then write to different
     * objects.
     */
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }

    /**
     * Swaps the controller used by later join, rejoin and token-expiry events; events already in
     * progress keep the reference they have already read.
     */
    public void setMeetingWSSCtrl(IMeetingWSSCtrl wssCtrl) {
        mMeetingWSSCtrl = wssCtrl;
    }

    /**
     * Maps a raw volume to a coarse level from 0 to 4 by testing the thresholds from the top down,
     * so the first one met wins. For example, 69 fails the >= 70 test and passes >= 50, giving 3;
     * 70 gives 4; 9 and any negative value give 0. This level decides which volume changes reach
     * the listeners.
     */
    private int transVolumeLevel(int volume) {
        // [70, ...) : 4 ; [50-70) : 3 ; [30-50) : 2 ; [10-30) : 1 ; below 10 : 0
        if (volume >= 70) {
            return 4;
        } else if (volume >= 50) {
            return 3;
        } else if (volume >= 30) {
            return 2;
        } else if (volume >= 10) {
            return 1;
        }
        return 0;
    }

    /**
     * The single callback object for the RTC SDK. Most overrides follow the same order: log, call
     * super, update meeting state or trigger actions, then forward the unchanged arguments to each
     * listener adapter. Listeners therefore always see state the adapter has already updated for
     * that event.
     */
    public KSRTCCallBackAdapter mKSRTCCallBackAdapter = new KSRTCCallBackAdapter() {

        // Asks the engine to subscribe to a remote screen share for whoever MeetingData currently
        // holds as the meeting speaker. It does nothing when there is no engine. It runs after
        // each join or rejoin, once queued subscribe tasks have run.
        private void autoSubScribeRemoteScreenShareStream() {
            if (mEngine != null) {
                mEngine.autoSubScribeRemoteScreenShareStream(getMeetingData().getMeetingSpeaker());
            }
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.i(TAG, "onWarning | err is" + warn);
            super.onWarning(warn);
            if (mEngine != null) {
                mEngine.rtcWarning(warn);
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onWarning(warn);
                }
            }
        }

        @Override
        public void onError(int err) {
            LogUtil.i(TAG, "onError | err is" + err);
            super.onError(err);
            if (mRtcCodeHandlerManager != null) {
                mRtcCodeHandlerManager.handleErrorCode(err);
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onError(err);
                }
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            LogUtil.i(TAG, "onJoinChannelSuccess | channel is" + channel);
            super.onJoinChannelSuccess(channel, uid, elapsed);
            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (meetingInfo != null) {
                // The uid the SDK reports for the local user is stored as activeIndex; setting
                // isUserListDirty marks the user list for a refresh.
                meetingInfo.activeIndex = uid;
                meetingInfo.isUserListDirty = true;
            }


            //加入房间结束打点
            JoinMeetingCostTimeHelper.getInstance().joinChannelFinish();

            // Only the first join sets this flag; onRejoinChannelSuccess leaves it as it is.
            getMeetingData().setJoinChannel(true);
            // The join state field takes the value 3 here, takes 1 in onLeaveChannel, and
            // otherwise copies the raw SDK state in onConnectionStateChanged.
            getMeetingData().rtcJoinChannelState = 3;
            // Subscriptions requested before the channel was joined were queued in MeetingData;
            // they are drained here so they run against a joined channel, before the screen-share
            // subscription and before signalling is told.
            executeAllSubscribeTask();
            autoSubScribeRemoteScreenShareStream();
            if (mMeetingWSSCtrl != null) {
                mMeetingWSSCtrl.notifyJoinedRtc();
            }
            // The denoise preference is read fresh on every join and rejoin, so a change made
            // between connections takes effect on the next one.
            boolean deNoiseConfig = MeetingConfigManager.getInstance().getAideNoiseConfig();
            if (mEngine != null) {
                mEngine.enableAIDeNoise(deNoiseConfig);
            }

            //加入会议的rtc链接成功，调用音视频加入
            if (mEngine != null) {
                // Only the first join calls this; a rejoin restores the channel without repeating
                // the engine's audio/video join.
                mEngine.joinRtcChannel();
            }

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtil.i(TAG, "onRejoinChannelSuccess | channel is" + channel);
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (meetingInfo != null) {
                meetingInfo.activeIndex = uid;
                meetingInfo.isUserListDirty = true;
            }

            getMeetingData().rtcJoinChannelState = 3;
            // Tasks queued while the connection was down run here, in the order they were queued.
            executeAllSubscribeTask();
            autoSubScribeRemoteScreenShareStream();
            if (mMeetingWSSCtrl != null) {
                mMeetingWSSCtrl.notifyJoinedRtc();
            }
            boolean deNoiseConfig = MeetingConfigManager.getInstance().getAideNoiseConfig();
            if (mEngine != null) {
                mEngine.enableAIDeNoise(deNoiseConfig);
            }

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRejoinChannelSuccess(channel, uid, elapsed);
                }
            }
        }

        @Override
        public void onLocalAudioStats(KSRTCLocalAudioStats stats) {
            LogUtil.i(TAG, "onLocalAudioStats");
            super.onLocalAudioStats(stats);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLocalAudioStats(stats);
                }
            }
        }

        @Override
        public void onRemoteAudioStats(KSRTCRemoteAudioStats stats) {
            LogUtil.i(TAG, "onRemoteAudioStats");
            super.onRemoteAudioStats(stats);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRemoteAudioStats(stats);
                }
            }
        }

        @Override
        public void onLocalVideoStats(KSRTCVideoSourceType captureType, KSRTCLocalVideoInfo localVideoStats) {
            LogUtil.i(TAG, "onLocalVideoStats");
            super.onLocalVideoStats(captureType, localVideoStats);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLocalVideoStats(captureType, localVideoStats);
                }
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            LogUtil.i(TAG, "onActiveSpeaker | uid is" + uid);
            super.onActiveSpeaker(uid);
            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (meetingInfo != null) {
                meetingInfo.totalUserCount = uid;
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onActiveSpeaker(uid);
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // The field is copied into a local so that destroyMeeting clearing it between the null
            // check and the two getter calls cannot turn the call into a null dereference.
            IMeetingRtcCtrlCallBack voiceCB = mVoiceMotivateCB;
            if (voiceCB != null && voiceCB.getKSRtcCallBackAdapter() != null) {
                voiceCB.getKSRtcCallBackAdapter().onAudioVolumeIndication(speakers, totalVolume);
            }

            SessionManager manager = getMeetingData().getSessionManager();
            // Nothing reaches the listeners or the user list when the report is empty or no
            // session manager exists; only the voice motivation callback above has already seen
            // it.
            if (speakers == null || speakers.length == 0 || manager == null) {
                return;
            }

            // Holds the entries worth forwarding. Null entries and uids with no audio session are
            // left out entirely.
            LinkedList<KSRTCAudioVolumeInfo> volumes = new LinkedList<>();
            for (KSRTCAudioVolumeInfo volume : speakers) {
                if (volume != null) {
                    AudioSession session = manager.getAudioSession(volume.uid);
                    if (session != null) {
                        // An entry is forwarded only when its new coarse level differs from the
                        // session's stored level. For example, a stored level of 3 and a new
                        // volume of 55 (also level 3) is filtered out, while a new volume of 72
                        // (level 4) is forwarded.
                        if (session.getVolumeLevel() != transVolumeLevel(volume.volume)) {
                            volumes.add(volume);
                        } else {
                            Log.d(TAG, "volume change is filter");
                        }
                        // The raw volume is stored even for filtered entries, so the session
                        // always holds the latest reading and the next comparison is made against
                        // it.
                        session.setVolume(volume.volume);
                    }
                }
            }
            // The result can have length zero when every level was unchanged; the listeners and
            // the user list are still called with that empty array.
            KSRTCAudioVolumeInfo[] volumeInfos = volumes.
                    toArray(new KSRTCAudioVolumeInfo[volumes.size()]);

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onAudioVolumeIndication(volumeInfos, totalVolume);
                }
            }

            // Pushes the filtered volumes to the user list screen under its fixed update key, so
            // the microphone indicators redraw only for users whose level changed.
            if (mEngine != null) {
                mEngine.notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment",
                        "USER_MICRO_PHONE_VOLUME_UPDATE", volumeInfos);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtil.i(TAG, "onConnectionLost");
            super.onConnectionLost();
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onConnectionLost();
                }
            }
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            LogUtil.i(TAG, "onLocalPublishFallbackToAudioOnly");
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
                }
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            LogUtil.i(TAG, "onRemoteSubscribeFallbackToAudioOnly uid = " + uid);
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
                }
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.i(TAG, "onAudioRouteChanged routing =" + routing);
            super.onAudioRouteChanged(routing);
            LogUtil.i(TAG, "before 音频路由发送变化(0--耳机，1--听筒，3--扬声器 5--蓝牙)：" + routing);
            // With no RTC control the route cannot be resolved, so the event is dropped for the
            // engine and the listeners as well.
            if (getMeetingData() == null || mMeetingRtcCtr == null) {
                return;
            }
            // -1: no specific route reported, derive it from the speakerphone state
            if (routing == -1) {
                // A speakerphone that is on gives 3, otherwise 1; the log text labels these as
                // speaker and earpiece. Any value other than -1 is stored as received.
                boolean isSpeakPhone = mMeetingRtcCtr.isSpeakerphoneEnabled();
                if (isSpeakPhone) {
                    routing = 3;
                } else {
                    routing = 1;
                }
            }
            // Because -1 is replaced above, this field never holds -1 after this handler runs.
            getMeetingData().localAudioRoute = routing;
            LogUtil.i(TAG, "after 音频路由发送变化(0--耳机，1--听筒，3--扬声器 5--蓝牙)：" + routing);
            if (mEngine != null) {
                mEngine.notifyAudioRouteChanged(routing);
            }

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onAudioRouteChanged(routing);
                }
            }
        }

        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            LogUtil.i(TAG, "onFirstLocalAudioFramePublished");
            super.onFirstLocalAudioFramePublished(elapsed);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onFirstLocalAudioFramePublished(elapsed);
                }
            }
        }

        @Override
        public void onFirstLocalVideoFramePublished(KSRTCVideoSourceType captureType, int elapsed) {
            LogUtil.i(TAG, "onFirstLocalVideoFramePublished");
            super.onFirstLocalVideoFramePublished(captureType, elapsed);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onFirstLocalVideoFramePublished(captureType, elapsed);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, String channelId, int w, int h, int elapsed) {
            LogUtil.i(TAG, "onFirstRemoteVideoFrame uid = " + uid);
            super.onFirstRemoteVideoFrame(uid, channelId, w, h, elapsed);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onFirstRemoteVideoFrame(uid, channelId, w, h, elapsed);
                }
            }
        }

        @Override
        public void onRequestToken() {
            LogUtil.i(TAG, "onRequestToken");
            super.onRequestToken();
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRequestToken();
                }
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            LogUtil.i(TAG, "onNetworkTypeChanged type = " + type);
            super.onNetworkTypeChanged(type);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onNetworkTypeChanged(type);
                }
            }
        }

        @Override
        public void onFirstLocalVideoFrame(KSRTCVideoSourceType captureType, int w, int h, int elapsed) {
            LogUtil.i(TAG, "onFirstLocalVideoFrame");
            super.onFirstLocalVideoFrame(captureType, w, h, elapsed);
            MeetingData data = getMeetingData();
            SessionManager sessionMgr = data.getSessionManager();
            if (sessionMgr == null) {
                return;
            }
            // uid 0 is the local video session
            VideoSession session = sessionMgr.getVideoSession(0);
            // The session is looked up, not created, so a missing local session just skips the
            // size update while the listeners are still notified.
            if (session != null) {
                session.setFrameWidth(w);
                session.setFrameHeight(h);
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onFirstLocalVideoFrame(captureType, w, h, elapsed);
                }
            }
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            LogUtil.i(TAG, "onTokenPrivilegeWillExpire | token is" + token);
            super.onTokenPrivilegeWillExpire(token);

            if (mMeetingWSSCtrl != null) {
                mMeetingWSSCtrl.sendRequestRtcTokenRenew();
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onTokenPrivilegeWillExpire(token);
                }
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            LogUtil.i(TAG, "onConnectionStateChanged | state is" + state + "   reason is " + reason);
            super.onConnectionStateChanged(state, reason);
            // This overwrites the values 3 and 1 that the join and leave handlers write, so the
            // field always reflects the most recent event of either kind.
            getMeetingData().rtcJoinChannelState = state;

            // Only the combination of state 5 and reason 4 makes the adapter leave the channel
            // itself; the code handler and the listeners still run afterwards.
            if (state == 5 && reason == 4) {
                if (mMeetingRtcCtr != null) {
                    mMeetingRtcCtr.leaveChannel();
                }
            }

            if (mRtcCodeHandlerManager != null) {
                mRtcCodeHandlerManager.handleConnectionStatus(state, reason);
            }
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onConnectionStateChanged(state, reason);
                }
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogUtil.i(TAG, "onUserJoined uid =" + uid);
            super.onUserJoined(uid, elapsed);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onUserJoined(uid, elapsed);
                }
            }
        }

        @Override
        public void onLocalVideoStateChanged(KSRTCVideoSourceType captureType, int localVideoState, int err) {
            LogUtil.i(TAG, "onLocalVideoStateChanged error = " + err);
            super.onLocalVideoStateChanged(captureType, localVideoState, err);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLocalVideoStateChanged(captureType, localVideoState, err);
                }
            }
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            LogUtil.i(TAG, "onLocalAudioStateChanged state =" + state + "  error = " + error);
            super.onLocalAudioStateChanged(state, error);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLocalAudioStateChanged(state, error);
                }
            }
        }

        @Override
        public void onLeaveChannel(KSRTCStats stats) {
            LogUtil.i(TAG, "onLeaveChannel");
            super.onLeaveChannel(stats);

            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (meetingInfo != null) {
                meetingInfo.isUserListDirty = false;
            }
            getMeetingData().rtcJoinChannelState = 1;

            if (mEngine != null) {
                mEngine.leaveRtcChannel();
            }

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onLeaveChannel(stats);
                }
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LogUtil.i(TAG, "onUserOffline | uid is" + uid + "  reason = " + reason);
            super.onUserOffline(uid, reason);

            // The video session is read before removeSessions runs, because after removal it could
            // no longer decide whether a view needs detaching.
            VideoSession videoSession = getMeetingData().getSessionManager() != null
                    ? getMeetingData().getSessionManager().getVideoSession(uid) : null;

            if (videoSession != null) {
                if (mMeetingRtcCtr != null) {
                    // Binding a canvas with a null view to this uid, in hidden render mode,
                    // unbinds that user's remote rendering.
                    mMeetingRtcCtr.setupRemoteVideo(new KSRTCVideoCanvas(null, KSRTCRenderMode.RENDER_MODE_HIDDEN, uid));
                }
            }

            if (getMeetingData().getSessionManager() != null) {
                getMeetingData().getSessionManager().removeSessions(uid);
            }


            // By this point the listeners run with the user's sessions already removed.
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onUserOffline(uid, reason);
                }
            }

            // The TV leave event fires only when a TV user is in the meeting and the offline uid
            // matches that TV user's id.
            if (getMeetingData().isTvUserInMeeting() && uid == getMeetingData().getTvUserInfo().getAgoraUserId()) {
                TVCtrEventBus.getInstance().tvUserLeaveMeeting();
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            LogUtil.i(TAG, "onRemoteAudioStateChanged uid =" + uid);
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            LogUtil.i(TAG, "onRemoteAudioStateChanged:uid=" + uid + ",state(stop:0,decoding:2)=" + state);
            // createOrGet means a uid heard for the first time gets a session here, so later
            // volume reports for it can pass the session lookup.
            if (state == 2 && getMeetingData().getSessionManager() != null) {
                AudioSession session = getMeetingData().getSessionManager()
                        .createOrGetAudioSessionOfUid(uid);
                if (session != null) {
                    session.setMuted(false);
                }
            }
            if (state == 0 && getMeetingData().getSessionManager() != null) {
                getMeetingData().getSessionManager().removeAudioSession(uid);
            }

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRemoteAudioStateChanged(uid, state, reason, elapsed);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, String channelId, int state, int reason, int elapsed) {
            LogUtil.i(TAG, "onRemoteVideoStateChanged uid =" + uid + ",state(stop:0,decoding:2)=" + state);
            super.onRemoteVideoStateChanged(uid, channelId, state, reason, elapsed);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRemoteVideoStateChanged(uid, channelId, state, reason, elapsed);
                }
            }
        }

        // Runs and removes every queued subscribe task. Because the loop checks for emptiness
        // again after each run, tasks queued by a running task are also run in the same call. It
        // is synchronized on the adapter object, so a join and a rejoin never drain the queue at
        // the same time.
        private synchronized void executeAllSubscribeTask() {
            if (getMeetingData().mSubscribeUserTasks.size() > 0) {
                while (!getMeetingData().mSubscribeUserTasks.isEmpty()) {
                    // poll removes the task before it runs, so a task that throws is not kept for
                    // the next drain.
                    Runnable task = getMeetingData().mSubscribeUserTasks.poll();
                    if (task != null) {
                        task.run();
                    }
                }
            }
        }


        @Override
        public void onRemoteVideoStats(KSRTCRemoteVideoInfo remoteVideoStats) {
            LogUtil.i(TAG, "onRemoteVideoStats");
            super.onRemoteVideoStats(remoteVideoStats);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onRemoteVideoStats(remoteVideoStats);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String channelId, int width, int height, int rotation) {
            LogUtil.i(TAG, "onVideoSizeChanged uid =" + uid);
            super.onVideoSizeChanged(sourceType, uid, channelId, width, height, rotation);
            MeetingData data = getMeetingData();
            VideoSession videoSession = data.getSessionManager().
                    createOrGetVideoSessionOfUid(uid);
            // A null session ends the handler, so the listeners never hear about that size change.
            if (videoSession == null) {
                return;
            }
            videoSession.setFrameWidth(width);
            videoSession.setFrameHeight(height);
            videoSession.setRotation(rotation);

            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onVideoSizeChanged(sourceType, uid, channelId, width, height, rotation);
                }
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if (mMeetingRtcCtrlCallBacks != null && mMeetingRtcCtrlCallBacks.size() > 0) {
                for (IMeetingRtcCtrlCallBack callBack : mMeetingRtcCtrlCallBacks) {
                    KSRTCCallBackAdapter adapter = callBack.getKSRtcCallBackAdapter();
                    if (adapter == null) {
                        continue;
                    }
                    adapter.onNetworkQuality(uid, txQuality, rxQuality);
                }
            }
        }
    };

}
