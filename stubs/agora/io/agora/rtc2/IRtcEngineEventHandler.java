// Stand-in for io.agora.rtc2.IRtcEngineEventHandler of the Agora RTC SDK 4.x (native, not loadable
// here): the engine's callbacks, each doing nothing until overridden, and the statistics they carry.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid, volume, vad;
    }

    public static class RtcStats {
        public int totalDuration, txBytes, rxBytes, txAudioBytes, txVideoBytes, rxAudioBytes, rxVideoBytes;
        public int txKBitRate, txAudioKBitRate, rxAudioKBitRate, txVideoKBitRate, rxVideoKBitRate;
        public int users, lastmileDelay, txPacketLossRate, rxPacketLossRate, gatewayRtt, memoryAppUsageInKbytes;
        public double cpuTotalUsage, cpuAppUsage, memoryAppUsageRatio, memoryTotalUsageRatio;
    }

    public static class LocalAudioStats {
        public int numChannels, sentSampleRate, sentBitrate, txPacketLossRate;
    }

    public static class LocalVideoStats {
        public int sentBitrate, sentFrameRate, encoderOutputFrameRate, rendererOutputFrameRate;
        public int targetBitrate, targetFrameRate, qualityAdaptIndication, encodedBitrate;
        public int encodedFrameWidth, encodedFrameHeight, encodedFrameCount, codecType;
        public int txPacketLossRate, captureFrameRate, captureBrightnessLevel;
        public int captureFrameWidth, captureFrameHeight, regulatedCaptureFrameRate, regulatedCaptureFrameWidth;
        public int regulatedCaptureFrameHeight, hwEncoderAccelerating;
    }

    public static class RemoteAudioStats {
        public int uid, quality, networkTransportDelay, jitterBufferDelay, audioLossRate, numChannels;
        public int receivedSampleRate, receivedBitrate, totalFrozenTime, frozenRate, totalActiveTime;
        public int publishDuration, qoeQuality, qualityChangedReason, mosValue;
    }

    public static class RemoteVideoStats {
        public int uid, delay, width, height, receivedBitrate, decoderOutputFrameRate, rendererOutputFrameRate;
        public int packetLossRate, rxStreamType, totalFrozenTime, frozenRate, totalActiveTime, publishDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onLeaveChannel(RtcStats stats) { }
    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) { }
    public void onClientRoleChangeFailed(int reason, int currentRole) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
    public void onActiveSpeaker(int uid) { }
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) { }
    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) { }
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) { }
    public void onAudioRouteChanged(int routing) { }
    public void onConnectionLost() { }
    public void onConnectionStateChanged(int state, int reason) { }
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) { }
    public void onNetworkTypeChanged(int type) { }
    public void onProxyConnected(String channel, int uid, int proxyType, String localProxyIp, int elapsed) { }
    public void onError(int err) { }
    public void onRequestToken() { }
    public void onTokenPrivilegeWillExpire(String token) { }
    public void onFirstLocalAudioFramePublished(int elapsed) { }
    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) { }
    public void onFirstLocalVideoFramePublished(Constants.VideoSourceType source, int elapsed) { }
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) { }
    public void onLocalAudioStateChanged(int state, int error) { }
    public void onLocalAudioStats(LocalAudioStats stats) { }
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) { }
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) { }
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) { }
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onRemoteAudioStats(RemoteAudioStats stats) { }
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onRemoteVideoStats(RemoteVideoStats stats) { }
    public void onVideoSizeChanged(Constants.VideoSourceType source, int uid, int width, int height, int rotation) { }
}
