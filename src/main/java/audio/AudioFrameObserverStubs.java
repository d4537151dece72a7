/*
 * Supplies static default behaviour for an audio frame observer; each method takes the observer as
 * its first argument and ignores it. The parameter getters all return null, the position getter
 * returns 0, and every frame callback returns false without reading its buffer or any other
 * argument. No state is kept and the methods can be called in any order.
 */
package audio;

import cn.norvavio.yun.ksrtckit.rtc.audio.IKSRTCAudioFrameObserver;
import cn.norvavio.yun.ksrtckit.rtc.audio.KSRTCAudioParams;

import java.nio.ByteBuffer;

public final class AudioFrameObserverStubs {
  /**
   * Returns null for the recording parameters for any observer.
   */
  public static KSRTCAudioParams getRecordAudioParams(final IKSRTCAudioFrameObserver thiz) {
    return null;
  }

  /**
   * Returns null for the playback parameters for any observer.
   */
  public static KSRTCAudioParams getPlaybackAudioParams(final IKSRTCAudioFrameObserver thiz) {
    return null;
  }

  /**
   * Returns 0 whatever observer is passed.
   */
  public static int getAudioPosition(final IKSRTCAudioFrameObserver thiz) {
    return 0;
  }

  /**
   * Returns null for the mixed-audio parameters for any observer.
   */
  public static KSRTCAudioParams getMixedAudioParams(final IKSRTCAudioFrameObserver thiz) {
    return null;
  }

  /**
   * Returns null for the capture parameters for any observer.
   */
  public static KSRTCAudioParams getCaptureAudioParams(final IKSRTCAudioFrameObserver thiz) {
    return null;
  }

  /**
   * Returns null for the remote-audio parameters for any observer.
   */
  public static KSRTCAudioParams getRemoteAudioParams(final IKSRTCAudioFrameObserver thiz) {
    return null;
  }

  public static boolean onRecordAudioFrame(final IKSRTCAudioFrameObserver thiz,
                                           final int sampleRate,
                                           final int channels,
                                           final int samplesPerChannel,
                                           final int bytesPerSample,
                                           final int type,
                                           final ByteBuffer data,
                                           final long renderTimeMs,
                                           final int avsync_type) {
    // The recorded frame buffer is neither read nor moved, so its position and contents stay as
    // the caller passed them.
    return false;
  }

  public static boolean onPlaybackAudioFrame(final IKSRTCAudioFrameObserver thiz,
                                             final String uid,
                                             final int sampleRate,
                                             final int channels,
                                             final int samplesPerChannel,
                                             final int bytesPerSample,
                                             final int type,
                                             final ByteBuffer data,
                                             final long renderTimeMs,
                                             final int avsync_type) {
    // Ignores the user id, format values and buffer, returning false for every playback frame.
    return false;
  }

  public static boolean onMixedAudioFrame(final IKSRTCAudioFrameObserver thiz, final String channelId,
                                          final int sampleRate, final int channels,
                                          final int samplesPerChannel, final int samplesPerSec,
                                          final int bytesPerSample, final ByteBuffer data,
                                          final long renderTimeMs, final int avsync_type) {
    // Returns false for every mixed frame; the channel id, sample rates and buffer are unused.
    return false;
  }

  public static boolean onPlaybackAudioFrameBeforeMixing(final IKSRTCAudioFrameObserver thiz,
                                                         final String channelId,
                                                         final int uid,
                                                         final int sampleRate,
                                                         final int channel,
                                                         final int samplesPerChannel,
                                                         final int bytesPerSample,
                                                         final int audioStreamType,
                                                         final ByteBuffer data,
                                                         final long renderTimeMs,
                                                         final int avsync_type) {
    // Returns false for every pre-mix playback frame whatever its channel id, numeric uid or
    // stream type.
    return false;
  }

  public static boolean onCaptureAudioFrame(final IKSRTCAudioFrameObserver thiz,
                                              final String channelId,
                                              final int sampleRate,
                                              final int channel,
                                              final int samplesPerChannel,
                                              final int bytesPerSample,
                                              final int audioType,
                                              final ByteBuffer data,
                                              final long renderTimeMs,
                                              final int avsync_type) {
    // Returns false for every capture frame and leaves its buffer untouched.
    return false;
  }

  public static boolean onRemoteAudioFrame(final IKSRTCAudioFrameObserver thiz,
                                           final String channelId,
                                           final int sampleRate,
                                           final int channel,
                                           final int samplesPerChannel,
                                           final int bytesPerSample,
                                           final int audioType,
                                           final ByteBuffer data,
                                           final long renderTimeMs,
                                           final int avsync_type) {
    // Returns false for every remote frame and leaves its buffer untouched.
    return false;
  }
}
