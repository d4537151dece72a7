/*
 * Lists the events an engine reports back: joining, rejoining and leaving a channel, remote users
 * joining, leaving and muting, connection and network changes, publish and subscribe state
 * changes, first frames, statistics, errors, warnings and token events. States, reasons, roles and
 * qualities come as plain ints, and richer data comes as KSRTC param objects. Implementers who
 * want only a few events can extend KSRTCCallBackAdapter instead.
 */
package cn.norvavio.yun.ksrtckit.rtc.listener;

import cn.norvavio.yun.ksrtckit.rtc.param.*;

/**
 * Engine events, forwarded by each IKSRTCSevice implementation; KSRTCCallBackAdapter gives
 * empty bodies.
 */
public interface IKSRTCCallBack {
    /**
     * speakers holds one KSRTCAudioVolumeInfo per reported user, beside the overall volume.
     */
    void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume);
    void onActiveSpeaker(int uid);
    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onRejoinChannelSuccess(String channel, int uid, int elapsed);
    void onError(int err);
    void onWarning(int warn);
    void onAudioRouteChanged(int routing);
    void onUserOffline(int uid, int reason);
    void onClientRoleChangeFailed(int reason, int currentRole);
    void onUserJoined(int uid, int uidType);
    void onConnectionStateChanged(int state, int reason);
    void onNetworkTypeChanged(int NetworkType);
    void onUserMuteAudio(int uid, boolean muted);
    void onNetworkQuality(int uid, int txQ, int rxQ);
    /**
     * The channelId lets events of several connections be told apart.
     */
    void onFirstRemoteVideoFrame(int uid, String channelId, int width, int height, int elapsed);
    void onVideoSubscribeStateChanged(String channelId, int uid, int oldState, int newState, int elapsed_ms);
    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);
    void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean enabled);
    void onRemoteVideoStateChanged(int uid, String channelId, int state, int reason, int elapsed);
    void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapsedTime);
    /**
     * Local video events take a KSRTCVideoSourceType first, so one callback serves each local
     * video source.
     */
    void onVideoPublishStateChanged(KSRTCVideoSourceType sourceType, String channel, int oldState, int newState, int elapsedTime);
    void onLeaveChannel(KSRTCStats stats);
    void onLocalAudioStats(KSRTCLocalAudioStats stats);
    void onRemoteAudioStats(KSRTCRemoteAudioStats stats);
    void onLocalAudioStateChanged(int state, int err);
    void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover);
    /**
     * Roles come as ints here, while setClientRole takes KSRTCClientRole, whose codes are 1 and 2.
     */
    void onClientRoleChanged(int oldRole, int newRole, KSRTCClientRoleOptions ksrtcClientRoleOptions);
    void onFirstLocalAudioFramePublished(int elapsed);
    void onFirstLocalVideoFramePublished(KSRTCVideoSourceType captureType, int elapsed);
    void onFirstLocalVideoFrame(KSRTCVideoSourceType captureType, int width, int height, int elapsed);
    /**
     * Statistics arrive in a KSRTCLocalVideoInfo whose fields are plain ints.
     */
    void onLocalVideoStats(KSRTCVideoSourceType captureType, KSRTCLocalVideoInfo stats);
    void onLocalVideoStateChanged(KSRTCVideoSourceType captureType, int state, int errorReason);
    void onRemoteVideoStats(KSRTCRemoteVideoInfo stats);
    void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String channelId, int width, int height, int rotation);
    void onConnectionLost();
    void onRequestToken();
    /**
     * The service's renewToken takes a token string, and these two events concern the token.
     */
    void onTokenPrivilegeWillExpire(String token);
}
