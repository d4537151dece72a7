/*
 * Lets a caller receive raw PCM audio at several points of the engine: recording, playback, mixed,
 * per user before mixing, capture and remote. The get...Params methods answer a KSRTCAudioParams
 * for their point, and each on...Frame callback hands over one frame as a ByteBuffer with its
 * sample rate, channel count, samples per channel and bytes per sample. An implementer overrides
 * only the points it needs; the rest pass this and their arguments unchanged to
 * AudioFrameObserverStubs.
 */
package cn.norvavio.yun.ksrtckit.rtc.audio;

import audio.AudioFrameObserverStubs;

import java.nio.ByteBuffer;

/** Raw audio frames from the engine; every method defaults to AudioFrameObserverStubs. */
public interface IKSRTCAudioFrameObserver {
    default KSRTCAudioParams getRecordAudioParams() {
        return AudioFrameObserverStubs.getRecordAudioParams(this);
    }

    default KSRTCAudioParams getPlaybackAudioParams() {
        return AudioFrameObserverStubs.getPlaybackAudioParams(this);
    }

    default int getAudioPosition() {
        return AudioFrameObserverStubs.getAudioPosition(this);
    }

    default KSRTCAudioParams getMixedAudioParams() {
        return AudioFrameObserverStubs.getMixedAudioParams(this);
    }

    default KSRTCAudioParams getCaptureAudioParams() {
        return AudioFrameObserverStubs.getCaptureAudioParams(this);
    }

    default KSRTCAudioParams getRemoteAudioParams() {
        return AudioFrameObserverStubs.getRemoteAudioParams(this);
    }

    /**
     * For interleaved PCM the buffer holds samplesPerChannel × channels × bytesPerSample bytes:
     * 480 samples at 48000 Hz, stereo, 2 bytes each, is 10 ms in 1920 bytes.
     */
    default boolean onRecordAudioFrame(int sampleRate, int channels, int samplesPerChannel, int bytesPerSample, int type, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onRecordAudioFrame(this, sampleRate, channels, samplesPerChannel, bytesPerSample, type, data, renderTimeMs, avsync_type);
    }

    /**
     * Names the user by a String uid, while onPlaybackAudioFrameBeforeMixing names it by an int
     * uid together with a channelId.
     */
    default boolean onPlaybackAudioFrame(String uid, int sampleRate, int channels, int samplesPerChannel, int bytesPerSample, int type, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onPlaybackAudioFrame(this, uid, sampleRate, channels, samplesPerChannel, bytesPerSample, type, data, renderTimeMs, avsync_type);
    }

    /**
     * Carries both sampleRate and samplesPerSec, and has no type argument, unlike the record and
     * playback callbacks.
     */
    default boolean onMixedAudioFrame(String channelId, int sampleRate, int channels, int samplesPerChannel, int samplesPerSec, int bytesPerSample, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onMixedAudioFrame(this, channelId, sampleRate, channels, samplesPerChannel, samplesPerSec, bytesPerSample, data, renderTimeMs, avsync_type);
    }

    default boolean onPlaybackAudioFrameBeforeMixing(String channelId, int uid, int sampleRate, int channel, int samplesPerChannel, int bytesPerSample, int audioStreamType, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onPlaybackAudioFrameBeforeMixing(this, channelId, uid, sampleRate, channel, samplesPerChannel, bytesPerSample, audioStreamType, data, renderTimeMs, avsync_type);
    }

    /**
     * Capture and remote frames carry a channelId and an audioType.
     */
    default boolean onCaptureAudioFrame(String channelId, int sampleRate, int channel, int samplesPerChannel, int bytesPerSample, int audioType, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onCaptureAudioFrame(this, channelId, sampleRate, channel, samplesPerChannel, bytesPerSample, audioType, data, renderTimeMs, avsync_type);
    }

    default boolean onRemoteAudioFrame(String channelId, int sampleRate, int channel, int samplesPerChannel, int bytesPerSample, int audioType, ByteBuffer data, long renderTimeMs, int avsync_type) {
        return AudioFrameObserverStubs.onRemoteAudioFrame(this, channelId, sampleRate, channel, samplesPerChannel, bytesPerSample, audioType, data, renderTimeMs, avsync_type);
    }
}
