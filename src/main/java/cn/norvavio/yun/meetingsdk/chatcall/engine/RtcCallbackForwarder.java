/*
 * Receives RTC engine callbacks, applies their side effects to the meeting state reached through
 * the dispatcher, and relays each event to every registered listener's KSRTCCallBackAdapter. Most
 * handlers log, call the superclass, update MeetingData or the SessionManager's audio and video
 * sessions, act on the engine, rtcCtrl or code handler, and relay last, so listeners see state
 * that is already updated. The forwarder keeps no state of its own beyond the dispatcher
 * reference, which owns every shared object. Join and rejoin drain the queued subscribe tasks. The
 * volume and remote-audio handlers together decide which speakers listeners hear about.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import app.bridge.ChatCallWssController;

import android.util.Log;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoCanvas;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingInfoCommonBean;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.handler.RtcCodeHandlerManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngineBase;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.LinkedList;

public final class RtcCallbackForwarder extends KSRTCCallBackAdapter {

    /**
     * The shared source of the listener list, engine, rtc controller and code handler; the same
     * dispatcher created this forwarder.
     */
    public final RtcCallbackDispatcher dispatcher;

    public RtcCallbackForwarder(RtcCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The code handler sees the error before any listener, so whatever it does in response has
     * already happened when listeners run.
     */
    @Override
    public final void onError(int err) {
        IntLogHelper.logInt(err, "onError | err is", "MeetingRtcAdapter");
        super.onError(err);
        RtcCodeHandlerManager rtcCodeHandler = dispatcher.rtcCodeHandler;
        if (rtcCodeHandler != null) {
            rtcCodeHandler.handleErrorCode(err);
        }
        // Listener relay used by every handler: a null or empty list skips it, listeners run in
        // list order, and an entry whose getKSRtcCallBackAdapter returns null is skipped without
        // stopping the rest.
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            // The list is an ArrayList walked with its iterator, so adding or removing a listener
            // from inside one of these calls throws ConcurrentModificationException and ends the
            // relay.
            for (Iterator it = dispatcher.callbacks.iterator();
                it.hasNext(); ) {
                IMeetingRtcCtrlCallBack meetingRtcKsCallBack = (IMeetingRtcCtrlCallBack) it.next();
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onError(err);
            }
        }
    }

    /**
     * The engine's rtcWarning runs before the listeners; a null engine only skips that step, and
     * the warning is still relayed.
     */
    @Override
    public final void onWarning(int err) {
        IntLogHelper.logInt(err, "onWarning | err is", "MeetingRtcAdapter");
        super.onWarning(err);
        MeetingEngineBase chatCallEngine = dispatcher.chatCallEngine;
        if (chatCallEngine != null) {
            chatCallEngine.rtcWarning(err);
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (Iterator it = dispatcher.callbacks.iterator();
                it.hasNext(); ) {
                IMeetingRtcCtrlCallBack meetingRtcKsCallBack = (IMeetingRtcCtrlCallBack) it.next();
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onWarning(err);
            }
        }
    }

    /**
     * No local handling: the request is only logged and relayed.
     */
    @Override
    public final void onRequestToken() {
        LogUtil.i("MeetingRtcAdapter", "onRequestToken");
        super.onRequestToken();
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (Iterator it = dispatcher.callbacks.iterator(); it.hasNext(); ) {
                IMeetingRtcCtrlCallBack meetingRtcKsCallBack = (IMeetingRtcCtrlCallBack) it.next();
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRequestToken();
            }
        }
    }

    @Override
    public final void onTokenPrivilegeWillExpire(String token) {
        LogUtil.i("MeetingRtcAdapter", "onTokenPrivilegeWillExpire");
        super.onTokenPrivilegeWillExpire(token);
        // Asks the server for a new token over the engine's socket controller before listeners
        // hear of the expiry. The controller is cast to ChatCallWssController, so any other
        // controller type throws ClassCastException here.
        if ((dispatcher.chatCallEngine != null)
            && (dispatcher.chatCallEngine.getWebSocketCtrl() != null)) {
            ((ChatCallWssController) dispatcher.chatCallEngine.getWebSocketCtrl())
                .sendRequestRtcTokenRenew();
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (Iterator it = dispatcher.callbacks.iterator();
                it.hasNext(); ) {
                IMeetingRtcCtrlCallBack meetingRtcKsCallBack = (IMeetingRtcCtrlCallBack) it.next();
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onTokenPrivilegeWillExpire(token);
            }
        }
    }

    /**
     * Steps run in a fixed order: record the local uid and joined state, run queued subscribe
     * tasks, apply de-noise and tell the engine, relay to listeners, then report the join to the
     * web callback.
     */
    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        AgoraLogger.logString("onJoinChannelSuccess | channel is", channel, "MeetingRtcAdapter");
        super.onJoinChannelSuccess(channel, uid, elapsed);
        if (dispatcher.getMeetingData() != null) {
            dispatcher.getMeetingData().setLocalAgoraUId(uid);
            dispatcher.getMeetingData().setJoinChannel(true);
            // 3 is also written on rejoin, onLeaveChannel writes 1, and onConnectionStateChanged
            // overwrites the field with the raw state the SDK reports.
            dispatcher.getMeetingData().rtcJoinChannelState = 3;
        }

        // Run subscribe tasks queued while the channel was not yet joined
        synchronized (this) {
            // The queue is polled until empty, so a task that enqueues another has it run in this
            // same loop; null entries are skipped. The lock is this forwarder, so only code
            // synchronizing on this same object, such as the rejoin drain, is kept out. An
            // exception thrown by a task leaves this method and skips everything after it.
            if (dispatcher.getMeetingData().mSubscribeUserTasks.size() > 0) {
                while (!dispatcher.getMeetingData().mSubscribeUserTasks.isEmpty()) {
                    Runnable run = dispatcher.getMeetingData().mSubscribeUserTasks.poll();
                    if (run != null) {
                        run.run();
                    }
                }
            }
        }

        // The setting is read again on every join and rejoin, so a changed config takes effect on
        // the next join.
        boolean aideNoiseConfig = MeetingConfigManager.getInstance().getAideNoiseConfig();
        if (dispatcher.chatCallEngine != null) {
            dispatcher.chatCallEngine.enableAIDeNoise(aideNoiseConfig);
            dispatcher.chatCallEngine.joinRtcChannel();
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        // Reporting comes after the listener relay. Any exception here, including a
        // NullPointerException from a missing meeting info object, engine or web callback, is
        // caught and printed, so it cannot undo or interrupt what already ran.
        if (dispatcher.getMeetingData() != null) {
            try {
                MeetingInfoCommonBean bean = new MeetingInfoCommonBean();
                bean.meetingUrl = MeetingSDKApp.getInstance().getMeetingUrl();
                bean.accessCode = dispatcher.getMeetingData().accessCode;
                bean.userId = dispatcher.getMeetingData().getLocalUserId();
                bean.chatId = dispatcher.getMeetingData().chatId;
                bean.startTime = dispatcher.getMeetingData().getMeetingInfoSimp().getStartTime();
                bean.roomId = dispatcher.getMeetingData().roomId;
                bean.link = dispatcher.getMeetingData().getMeetingInfoSimp().getLink();

                // Gson leaves out fields that are null by default, so a missing chatId, for
                // example, is absent from the JSON rather than sent as null.
                String data = new Gson().toJson(bean);
                dispatcher.chatCallEngine.webMeetingCallback.joinMeetingSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The joined flag and state 1 are written before the engine and listeners run, so they already
     * read the channel as left.
     */
    @Override
    public final void onLeaveChannel(KSRTCStats stats) {
        LogUtil.i("MeetingRtcAdapter", "onLeaveChannel");
        super.onLeaveChannel(stats);

        if (dispatcher.getMeetingData() != null) {
            dispatcher.getMeetingData().setJoinChannel(false);
            dispatcher.getMeetingData().rtcJoinChannelState = 1;
        }

        if (dispatcher.chatCallEngine != null) {
            dispatcher.chatCallEngine.leaveRtcChannel();
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLeaveChannel(stats);
            }
        }
    }

    /**
     * Same sequence as a first join, including the queued-task drain, de-noise and the engine's
     * joinRtcChannel, but without the web meeting report at the end.
     */
    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        AgoraLogger.logString("onRejoinChannelSuccess | channel is", channel, "MeetingRtcAdapter");
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        if (dispatcher.getMeetingData() != null) {
            dispatcher.getMeetingData().setLocalAgoraUId(uid);
            dispatcher.getMeetingData().setJoinChannel(true);
        }
        dispatcher.getMeetingData().rtcJoinChannelState = 3;

        // Drains under the same lock as the first-join handler, so the two drains do not run the
        // queue at once.
        synchronized (this) {
            if (dispatcher.getMeetingData().mSubscribeUserTasks.size() > 0) {
                while (!dispatcher.getMeetingData().mSubscribeUserTasks.isEmpty()) {
                    Runnable run = dispatcher.getMeetingData().mSubscribeUserTasks.poll();
                    if (run != null) {
                        run.run();
                    }
                }
            }
        }

        boolean aideNoiseConfig = MeetingConfigManager.getInstance().getAideNoiseConfig();
        if (dispatcher.chatCallEngine != null) {
            dispatcher.chatCallEngine.enableAIDeNoise(aideNoiseConfig);
            dispatcher.chatCallEngine.joinRtcChannel();
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    /**
     * Only relayed; MeetingData is untouched here, and the join state is updated by
     * onConnectionStateChanged instead.
     */
    @Override
    public final void onConnectionLost() {
        LogUtil.i("MeetingRtcAdapter", "onConnectionLost");
        super.onConnectionLost();

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onConnectionLost();
            }
        }
    }

    @Override
    public final void onConnectionStateChanged(int state, int reason) {
        IntPairLogHelper
            .logIntPair(state, reason, "onConnectionStateChanged | state is", "   reason is ",
                "MeetingRtcAdapter");
        super.onConnectionStateChanged(state, reason);
        // The raw SDK state is stored unchanged, replacing the 1 or 3 written by the leave and
        // join handlers.
        dispatcher.getMeetingData().rtcJoinChannelState = state;

        // Only the exact pair state 5 with reason 4 leaves the channel, and it does so before the
        // code handler and listeners run; state 5 with reason 3, for example, is just stored and
        // passed on.
        if (state == 5 && reason == 4) {
            if (dispatcher.rtcCtrl != null) {
                dispatcher.rtcCtrl.leaveChannel();
            }
        }

        if (dispatcher.rtcCodeHandler != null) {
            dispatcher.rtcCodeHandler.handleConnectionStatus(state, reason);
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onConnectionStateChanged(state, reason);
            }
        }
    }

    /**
     * The latest active speaker uid is kept in MeetingData before relay, so it reflects only the
     * most recent event.
     */
    @Override
    public final void onActiveSpeaker(int uid) {
        IntLogHelper.logInt(uid, "onActiveSpeaker | uid is", "MeetingRtcAdapter");
        super.onActiveSpeaker(uid);
        if (dispatcher.getMeetingData() != null) {
            dispatcher.getMeetingData().activeSpeakerAgoraUid = uid;
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onActiveSpeaker(uid);
            }
        }
    }

    @Override
    public final void onAudioPublishStateChanged(String channel, int oldState, int newState,
        int elapseSinceLastState) {
        LogUtil.i("MeetingRtcAdapter", "onAudioPublishStateChanged");
        super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter
                    .onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            }
        }
    }

    @Override
    public final void onAudioRouteChanged(int routing) {
        IntLogHelper.logInt(routing, "onAudioRouteChanged routing =", "MeetingRtcAdapter");
        super.onAudioRouteChanged(routing);
        IntLogHelper.logInt(routing,
            "before Audio routing changes(0--earphone，1--earpiece，3--speaker 5--Bluetooth)：",
            "MeetingRtcAdapter");
        // Returns before the relay, so without MeetingData or an rtc controller listeners receive
        // no route change at all.
        if (dispatcher.getMeetingData() == null || dispatcher.rtcCtrl == null) {
            return;
        }
        // Every value other than -1 passes through unchanged; 5, for example, stays 5.
        int route = routing;
        // Unknown route: derive speaker (3) or earpiece (1) from the speakerphone state
        if (routing == -1) {
            route = dispatcher.rtcCtrl.isSpeakerphoneEnabled() ? 3 : 1;
        }
        IntLogHelper.logInt(route,
            "after Audio routing changes(0--earphone，1--earpiece，3--speaker 5--Bluetooth)：",
            "MeetingRtcAdapter");

        if (dispatcher.chatCallEngine != null) {
            // The view model and engine get the resolved route first, and listeners also get the
            // resolved route, never the raw -1.
            dispatcher.chatCallEngine.getMeetingVM().setAudioRouteStatus(route, 1);
            dispatcher.chatCallEngine.notifyAudioRouteChanged(route);
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onAudioRouteChanged(route);
            }
        }

    }

    /**
     * Filters the per-speaker volumes so listeners get only entries whose level bucket changed,
     * and tells the engine who is loudest.
     */
    @Override
    public final void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        // MeetingData is read before the array check, so this runs even when the speaker array is
        // empty.
        SessionManager sessionManager = dispatcher.getMeetingData().getSessionManager();
        // A null or empty array, or no session manager, means nothing is relayed and no
        // loudest-speaker event is sent.
        if (speakers != null && speakers.length != 0 && sessionManager != null) {
            int maxVolume = -1;
            int maxAgoraUid = -1;
            boolean localMute = false;
            // Collects only speakers whose bucket changed plus the uid 0 entry that has no audio
            // session; if nothing qualifies, listeners still get a zero-length array.
            LinkedList<KSRTCAudioVolumeInfo> allSpeakers = new LinkedList();

            for (KSRTCAudioVolumeInfo speaker : speakers) {
                if (speaker != null) {
                    AudioSession session = sessionManager.getAudioSession(speaker.uid);
                    if (session != null) {
                        // Only forward speakers whose volume level bucket changed
                        int volume = speaker.volume;
                        // Buckets: 70 and up is 4, 50 to 69 is 3, 30 to 49 is 2, 10 to 29 is 1,
                        // below 10 is 0. A volume of 55 gives 3; if the session already reports
                        // level 3, the entry is dropped from the relay.
                        int volumeLevel = volume >= 70 ? 4 : volume >= 50 ? 3
                            : volume >= 30 ? 2 : volume >= 10 ? 1 : 0;
                        if (session.getVolumeLevel() != volumeLevel) {
                            allSpeakers.add(speaker);
                        } else {
                            Log.d("MeetingRtcAdapter", "volume change is filter");
                        }

                        // The session's volume is updated whether or not the entry was forwarded.
                        session.setVolume(speaker.volume);
                    }

                    // A uid 0 entry with no audio session sets localMute and is always forwarded.
                    // Uids with no session otherwise never reach listeners, and only state 2 in
                    // onRemoteAudioStateChanged creates a session.
                    if (speaker.uid == 0 && session == null) {
                        localMute = true;
                        allSpeakers.add(speaker);
                    }

                    // The loudest speaker is picked from every non-null entry, filtered ones
                    // included; on equal volumes the earlier entry wins because the test is
                    // strictly greater.
                    if (speaker.volume > maxVolume) {
                        maxVolume = speaker.volume;
                        maxAgoraUid = speaker.uid;
                    }
                }
            }

            KSRTCAudioVolumeInfo[] volumeList = (KSRTCAudioVolumeInfo[]) allSpeakers
                .toArray(new KSRTCAudioVolumeInfo[allSpeakers.size()]);

            // An exception from one listener stops the later listeners, but is caught so the
            // loudest-speaker step below still runs.
            try {
                if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
                    for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                        KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                            .getKSRtcCallBackAdapter();
                        if (mKSRTCCallBackAdapter == null) {
                            continue;
                        }
                        mKSRTCCallBackAdapter
                            .onAudioVolumeIndication(volumeList, totalVolume);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dispatcher.chatCallEngine != null) {
                // Example: uid 0 at 60 with no session and uid 7 at 30 makes uid 0 loudest with
                // localMute set, so nothing is sent. With only uid 7 at 25, event 18 goes out for
                // uid 7; at exactly 20 nothing is sent, since the volume must be above 20.
                if (maxAgoraUid == 0
                    && localMute) {
                    Log.d("MeetingRtcAdapter",
                        "local maxVolume but mute micro，not notify local maxVolume");
                } else if (maxAgoraUid >= 0 && maxVolume > 20) {
                    dispatcher.chatCallEngine.notifyEvent(18, maxAgoraUid);
                }
            }
        }
    }

    @Override
    public final void onFirstLocalAudioFramePublished(int elapsed) {
        // Only logged and relayed; no meeting state changes.
        LogUtil.i("MeetingRtcAdapter", "onFirstLocalAudioFramePublished");
        super.onFirstLocalAudioFramePublished(elapsed);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onFirstLocalAudioFramePublished(elapsed);
            }
        }
    }

    @Override
    public final void onFirstLocalVideoFrame(KSRTCVideoSourceType source, int width, int height,
        int elapsed) {
        LogUtil.i("MeetingRtcAdapter", "onFirstLocalVideoFrame");
        super.onFirstLocalVideoFrame(source, width, height, elapsed);
        // Returns before the relay when there is no session manager, so listeners then miss this
        // event.
        if (dispatcher.getMeetingData().getSessionManager() == null) {
            return;
        }
        // Session 0 is the same uid the volume handler treats as local; the first frame's size is
        // stored on it before listeners run.
        VideoSession session = dispatcher.getMeetingData().getSessionManager()
            .getVideoSession(0);
        if (session != null) {
            session.setFrameWidth(width);
            session.setFrameHeight(height);
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onFirstLocalVideoFrame(source, width, height, elapsed);
            }
        }
    }

    @Override
    public final void onFirstLocalVideoFramePublished(KSRTCVideoSourceType source, int elapsed) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onFirstLocalVideoFramePublished");
        super.onFirstLocalVideoFramePublished(source, elapsed);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onFirstLocalVideoFramePublished(source, elapsed);
            }
        }
    }

    @Override
    public final void onFirstRemoteVideoFrame(int uid, String streamId, int width, int height,
        int elapsed) {
        // Only logged and relayed; frame size is not stored for remote users, unlike the local
        // first frame.
        IntLogHelper.logInt(uid, "onFirstRemoteVideoFrame uid = ", "MeetingRtcAdapter");
        super.onFirstRemoteVideoFrame(uid, streamId, width, height, elapsed);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onFirstRemoteVideoFrame(uid, streamId, width, height, elapsed);
            }
        }
    }

    @Override
    public final void onLocalAudioStateChanged(int warn, int error) {
        IntPairLogHelper.logIntPair(warn, error, "onLocalAudioStateChanged state =", "  error = ",
            "MeetingRtcAdapter");
        super.onLocalAudioStateChanged(warn, error);
        // Keeps the last pair reported in MeetingData before relay, so it always holds the most
        // recent values rather than a history.
        if (dispatcher.getMeetingData() != null) {
            dispatcher.getMeetingData().rtcAudioStateWarn = warn;
            dispatcher.getMeetingData().rtcAudioStateError = error;
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLocalAudioStateChanged(warn, error);
            }
        }
    }

    @Override
    public final void onLocalAudioStats(KSRTCLocalAudioStats stat) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onLocalAudioStats");
        super.onLocalAudioStats(stat);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLocalAudioStats(stat);
            }
        }
    }

    @Override
    public final void onLocalPublishFallbackToAudioOnly(boolean isFallback) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onLocalPublishFallbackToAudioOnly");
        super.onLocalPublishFallbackToAudioOnly(isFallback);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLocalPublishFallbackToAudioOnly(isFallback);
            }
        }
    }

    @Override
    public final void onLocalVideoStateChanged(KSRTCVideoSourceType source, int state, int warn) {
        // Only the third argument is logged; the source and state are still relayed unchanged.
        IntLogHelper.logInt(warn, "onLocalVideoStateChanged error = ", "MeetingRtcAdapter");
        super.onLocalVideoStateChanged(source, state, warn);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLocalVideoStateChanged(source, state, warn);
            }
        }
    }

    @Override
    public final void onLocalVideoStats(KSRTCVideoSourceType source, KSRTCLocalVideoInfo info) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onLocalVideoStats");
        super.onLocalVideoStats(source, info);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onLocalVideoStats(source, info);
            }
        }
    }

    @Override
    public final void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // Relayed without logging and without touching meeting state.
        super.onNetworkQuality(uid, txQuality, rxQuality);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }
    }

    @Override
    public final void onNetworkTypeChanged(int type) {
        // Only logged and relayed.
        IntLogHelper.logInt(type, "onNetworkTypeChanged type = ", "MeetingRtcAdapter");
        super.onNetworkTypeChanged(type);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onNetworkTypeChanged(type);
            }
        }
    }

    @Override
    public final void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        IntLogHelper.logInt(uid, "onRemoteAudioStateChanged uid =", "MeetingRtcAdapter");
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        IntPairLogHelper.logIntPair(uid, state, "onRemoteAudioStateChanged:uid=",
            ",state(stop:0,decoding:2)=", "MeetingRtcAdapter");
        // State 2 creates the uid's audio session if needed and unmutes it, which makes later
        // volume entries for that uid eligible for forwarding.
        if (state == 2) {
            if (dispatcher.getMeetingData().getSessionManager() != null) {
                AudioSession betaSession = dispatcher.getMeetingData().getSessionManager()
                    .createOrGetAudioSessionOfUid(uid);
                if (betaSession != null) {
                    betaSession.setMuted(false);
                }
            }
        }

        // State 0 removes the session, so later volume entries for that uid are neither forwarded
        // nor stored, though they can still be picked as loudest. Any other state, such as 1,
        // changes no session and is only relayed.
        if (state == 0) {
            if (dispatcher.getMeetingData().getSessionManager() != null) {
                dispatcher.getMeetingData().getSessionManager().removeAudioSession(uid);
            }
        }

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }
    }

    @Override
    public final void onRemoteAudioStats(KSRTCRemoteAudioStats stats) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onRemoteAudioStats");
        super.onRemoteAudioStats(stats);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRemoteAudioStats(stats);
            }
        }
    }

    @Override
    public final void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallback) {
        // Only logged and relayed.
        IntLogHelper.logInt(uid, "onRemoteSubscribeFallbackToAudioOnly uid = ", "MeetingRtcAdapter");
        super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallback);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRemoteSubscribeFallbackToAudioOnly(uid, isFallback);
            }
        }
    }

    @Override
    public final void onRemoteVideoStateChanged(int uid, String streamId, int state, int reason,
        int elapsed) {
        IntPairLogHelper.logIntPair(uid, state, "onRemoteVideoStateChanged uid =",
            ",state(stop:0,decoding:2)=", "MeetingRtcAdapter");
        // Unlike remote audio, a video state change creates or removes no session here; it is only
        // relayed.
        super.onRemoteVideoStateChanged(uid, streamId, state, reason, elapsed);

        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter
                    .onRemoteVideoStateChanged(uid, streamId, state, reason, elapsed);
            }
        }
    }

    @Override
    public final void onRemoteVideoStats(KSRTCRemoteVideoInfo stats) {
        // Only logged and relayed.
        LogUtil.i("MeetingRtcAdapter", "onRemoteVideoStats");
        super.onRemoteVideoStats(stats);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onRemoteVideoStats(stats);
            }
        }
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        IntLogHelper.logInt(uid, "onUserJoined uid =", "MeetingRtcAdapter");
        // No session is created on join; audio sessions come from onRemoteAudioStateChanged, and
        // this event is only relayed.
        super.onUserJoined(uid, elapsed);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onUserJoined(uid, elapsed);
            }
        }
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        IntPairLogHelper.logIntPair(uid, reason, "onUserOffline | uid is", "  reason = ",
            "MeetingRtcAdapter");
        super.onUserOffline(uid, reason);
        // The remote view is unbound only when the uid had a video session; a user with no video
        // session skips that step.
        VideoSession session = dispatcher.getMeetingData().getSessionManager() != null ?
            dispatcher.getMeetingData().getSessionManager()
                .getVideoSession(uid) : null;
        if (session != null) {
            // Detach the remote view of the user who left
            if (dispatcher.rtcCtrl != null) {
                dispatcher.rtcCtrl.setupRemoteVideo(
                    new KSRTCVideoCanvas(null, KSRTCRenderMode.RENDER_MODE_HIDDEN, uid));
            }
        }
        if (dispatcher.getMeetingData().getSessionManager() != null) {
            // Every session of the uid is removed before the relay, so listeners see the user
            // already gone from the session manager.
            dispatcher.getMeetingData().getSessionManager().removeSessions(uid);
        }
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter.onUserOffline(uid, reason);
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(KSRTCVideoSourceType source, int uid, String streamId,
        int width, int height, int rotation) {
        IntLogHelper.logInt(uid, "onVideoSizeChanged uid =", "MeetingRtcAdapter");
        // Only logged and relayed; the new size is not stored in any session.
        super.onVideoSizeChanged(source, uid, streamId, width, height, rotation);
        if (dispatcher.callbacks != null && dispatcher.callbacks.size() > 0) {
            for (IMeetingRtcCtrlCallBack meetingRtcKsCallBack : dispatcher.callbacks) {
                KSRTCCallBackAdapter mKSRTCCallBackAdapter = meetingRtcKsCallBack
                    .getKSRtcCallBackAdapter();
                if (mKSRTCCallBackAdapter == null) {
                    continue;
                }
                mKSRTCCallBackAdapter
                    .onVideoSizeChanged(source, uid, streamId, width, height, rotation);
            }
        }
    }

}
