/*
 * Relays callbacks from the RTC engine to one replaceable listener held in the volatile field
 * mHandler. Each override either posts a Runnable through ThreadManager's runOnUi, or calls the
 * listener straight away on the thread the engine used. Either way, it reads mHandler just before
 * delivering. Once clearHandler sets that field to null, events are dropped silently, including
 * Runnables already queued for the UI thread. Many overrides log their arguments before dispatch,
 * so the log records an event even when no listener is left to receive it.
 */
package cn.norvavio.yun.meetingsdk.rtc;

import android.util.Log;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Forwards RTC engine callbacks to the wrapped handler, most of them on the UI thread.
 */
public class KSRtcEngineEventHandler extends KSRTCCallBackAdapter {
    private static final String TAG = "KSRtcEngineEventHandler";
    /**
     * The single downstream listener, shared between the engine's callback threads, the UI thread
     * and whoever calls clearHandler. It is volatile so that each read sees the latest write. Null
     * means detached, and every delivery path checks for null before calling through.
     */
    private volatile KSRTCCallBackAdapter mHandler;

    /**
     * The listener is stored without a null check. Passing null gives an instance that drops every
     * event, because only clearHandler writes the field again, and it writes null.
     */
    public KSRtcEngineEventHandler(KSRTCCallBackAdapter handler) {
        this.mHandler = handler;
    }

    /**
     * Detaches the listener, so later events and UI Runnables that have not yet run reach nothing.
     * No method attaches a new listener, so resuming delivery needs a new instance. A
     * direct-dispatch method that copied the field just before this call can still deliver one
     * last event.
     */
    public void clearHandler() {
        mHandler = null;
    }


    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        LogUtil.w(TAG, "onJoinChannelSuccess ---> channel:" + channel + ", uid:" + uid + ", elapsed:" + elapsed);
        // Posted to the UI thread. The parameters are final so the Runnable carries the values the
        // engine passed at callback time, not values read later.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // The handler is read inside run(), not before posting, so a clearHandler call
                // made between posting and running is honoured. Copying it to a local keeps the
                // null check and the call on one reference.
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        });
    }

    @Override
    public void onFirstLocalVideoFrame(final KSRTCVideoSourceType sourceType, final int width, final int height, final int elapsed) {
        LogUtil.w(TAG, "onFirstLocalVideoFrame ---> width:" + width + ", height:" + height + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // Same late read as the other posted callbacks. sourceType is forwarded to the
                // listener but left out of the log line above.
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onFirstLocalVideoFrame(sourceType, width, height, elapsed);
            }
        });
    }

    @Override
    public void onFirstRemoteVideoFrame(final int uid, final String identity, final int width, final int height, final int elapsed) {
        LogUtil.w(TAG, "onFirstRemoteVideoFrame ---> uid\uff1a" + uid
                + ", width:" + width + ", height:" + height + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                // identity reaches the listener although the log line above omits it.
                handler.onFirstRemoteVideoFrame(uid, identity, width, height, elapsed);
            }
        });
    }

    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        LogUtil.w(TAG, "onUserJoined ---> uid\uff1a" + uid + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onUserJoined(uid, elapsed);
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        LogUtil.w(TAG, "onUserOffline ---> uid\uff1a" + uid + ", reason:" + reason);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onUserOffline(uid, reason);
            }
        });
    }

    @Override
    public void onLeaveChannel(final KSRTCStats stats) {
        // String concatenation prints stats through its toString(), or prints "null" when the
        // engine passes no stats, so logging cannot throw here.
        LogUtil.w(TAG, "onLeaveChannel ---> stats \uff1a" + stats);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                // stats is handed over as the same object the engine delivered. The listener reads
                // it later on the UI thread.
                handler.onLeaveChannel(stats);
            }
        });
    }

    @Override
    public void onRemoteAudioStateChanged(final int uid, final int state, final int reason, final int elapsed) {
        LogUtil.w(TAG, "onRemoteAudioStateChanged ---> uid\uff1a" + uid
                + ", state:" + state + ", reason:" + reason + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(final int uid, final String identity, final int state, final int reason, final int elapsed) {
        // Logged through android.util.Log rather than LogUtil, unlike most neighbouring callbacks.
        // The identity argument is forwarded but not logged.
        Log.w(TAG, "onRemoteVideoStateChanged --->  uid:" + uid + ", state:" + state + ", reason:" + reason + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onRemoteVideoStateChanged(uid, identity, state, reason, elapsed);
            }
        });
    }

    /**
     * Posted to the UI thread with no logging, so warnings leave no trace in this class's own log
     * output.
     */
    @Override
    public void onWarning(final int warn) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onWarning(warn);
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        LogUtil.w(TAG, "onRejoinChannelSuccess ---> channel:" + channel + ", uid:" + uid + ", elapsed:" + elapsed);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        });
    }

    @Override
    public void onActiveSpeaker(final int uid) {
        LogUtil.w(TAG, "onActiveSpeaker ---> uid:" + uid);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onActiveSpeaker(uid);
            }
        });
    }

    /**
     * Forwarded without logging. Every call schedules its own Runnable on the UI thread.
     */
    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        });
    }

    @Override
    public void onError(final int errorNo) {
        // The only override here that logs at error level, before the error is handed to the
        // listener on the UI thread.
        LogUtil.e(TAG, "onError --->" + errorNo);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onError(errorNo);
            }
        });
    }

    @Override
    public void onConnectionLost() {
        // Runs synchronously on the engine's calling thread rather than being posted, so the
        // listener must not assume it is on the UI thread. The local copy shadows the field on
        // purpose: the null check and the call then use one reference even if clearHandler runs in
        // between.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onConnectionLost();
    }

    @Override
    public void onRemoteVideoStats(final KSRTCRemoteVideoInfo stats) {
        // Logs only the marker, not the contents of stats. The object itself is passed to the UI
        // thread.
        Log.w(TAG, "onRemoteVideoStats ---> ");
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onRemoteVideoStats(stats);
            }
        });
    }

    @Override
    public void onLocalVideoStats(final KSRTCVideoSourceType type, final KSRTCLocalVideoInfo info) {
        // Delivered synchronously, like the remaining stats callbacks. The listener receives the
        // engine's info object directly, with no copy made here.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onLocalVideoStats(type, info);
    }

    @Override
    public void onRemoteAudioStats(final KSRTCRemoteAudioStats stats) {
        // Same shadowing local copy as onConnectionLost. Remote audio statistics reach the
        // listener on the engine's thread.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onRemoteAudioStats(stats);
    }

    @Override
    public void onLocalAudioStats(final KSRTCLocalAudioStats stats) {
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onLocalAudioStats(stats);
    }

    @Override
    public void onAudioVolumeIndication(final KSRTCAudioVolumeInfo[] infos, final int totalVolume) {
        // The infos array is passed on exactly as received. Delivery is synchronous, so the
        // listener reads it during the engine's callback. With no listener, the array is ignored.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onAudioVolumeIndication(infos, totalVolume);
    }

    @Override
    public void onTokenPrivilegeWillExpire(final String token) {
        // The token is forwarded to the listener but kept out of the log line.
        LogUtil.w(TAG, "onTokenPrivilegeWillExpire --->");
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onTokenPrivilegeWillExpire(token);
            }
        });
    }

    @Override
    public void onAudioRouteChanged(final int routing) {
        // Logged with the raw routing code, then delivered on the UI thread.
        LogUtil.w(TAG, "onAudioRouteChanged ---> routing:" + routing);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onAudioRouteChanged(routing);
            }
        });
    }

    @Override
    public void onConnectionStateChanged(final int state, final int reason) {
        // Both state and reason are logged before the UI-thread delivery, so connection
        // transitions appear in the log even after the listener is cleared.
        LogUtil.w(TAG, "onConnectionStateChanged ---> state:" + state + ", reason:" + reason);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onConnectionStateChanged(state, reason);
            }
        });
    }

    @Override
    public void onNetworkTypeChanged(final int type) {
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onNetworkTypeChanged(type);
    }

    @Override
    public void onVideoSizeChanged(final KSRTCVideoSourceType sourceType, final int uid, final String identity,
                                   final int width, final int height, final int rotation) {
        // sourceType and identity reach the listener but are left out of this log line.
        LogUtil.w(TAG, "onVideoSizeChanged --->  uid:" + uid + ", width:" + width + ", height:" + height + ", rotation:" + rotation);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                KSRTCCallBackAdapter handler = getHandler();
                if (handler == null) {
                    return;
                }
                handler.onVideoSizeChanged(sourceType, uid, identity, width, height, rotation);
            }
        });
    }

    @Override
    public void onLocalVideoStateChanged(final KSRTCVideoSourceType type, final int state, final int reason) {
        // Local video state changes reach the listener synchronously, without logging.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onLocalVideoStateChanged(type, state, reason);
    }

    @Override
    public void onLocalAudioStateChanged(final int state, final int reason) {
        // Local audio state changes are delivered synchronously on the engine's thread.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onLocalAudioStateChanged(state, reason);
    }

    @Override
    public void onClientRoleChanged(final int oldRole, final int newRole) {
        // Role changes go straight through. oldRole and newRole keep the order the engine gave
        // them.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onClientRoleChanged(oldRole, newRole);
    }

    @Override
    public void onClientRoleChangeFailed(final int oldRole, final int newRole) {
        // A failed role change is relayed synchronously with the same two role values.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onClientRoleChangeFailed(oldRole, newRole);
    }

    @Override
    public void onFirstLocalAudioFramePublished(final int elapsed) {
        // elapsed is passed unchanged; this class performs no unit conversion or validation.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onFirstLocalAudioFramePublished(elapsed);
    }

    @Override
    public void onFirstLocalVideoFramePublished(final KSRTCVideoSourceType type, final int elapsed) {
        // The source type lets the listener tell which video source published its first frame.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onFirstLocalVideoFramePublished(type, elapsed);
    }

    @Override
    public void onAudioPublishStateChanged(final String channel, final int oldState,
                                           final int newState, final int elapseSinceLastState) {
        // The only override here that calls the superclass first. Whatever KSRTCCallBackAdapter
        // does for this event runs before the listener is called, even when the listener is null.
        super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(final boolean fallback) {
        // The fallback flag is relayed synchronously, so the listener sees the engine's value at
        // once.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onLocalPublishFallbackToAudioOnly(fallback);
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(final int uid, final boolean fallback) {
        // The per-user fallback is relayed synchronously, together with the remote uid.
        KSRTCCallBackAdapter mHandler = this.mHandler;
        if (mHandler == null) {
            return;
        }
        mHandler.onRemoteSubscribeFallbackToAudioOnly(uid, fallback);
    }

    /**
     * Used only by the posted Runnables; the direct-dispatch methods read this.mHandler
     * themselves. Both paths do one volatile read per delivery.
     */
    private KSRTCCallBackAdapter getHandler() {
        return mHandler;
    }
}
