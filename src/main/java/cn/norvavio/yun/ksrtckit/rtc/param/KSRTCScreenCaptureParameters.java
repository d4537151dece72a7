/*
 * Settings object holding two nested groups, each with its own defaults, plus the captureVideo and
 * captureAudio flags, which start false.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Screen capture settings: video (size, rate, bitrate, hint) and optional audio. */
public class KSRTCScreenCaptureParameters {
    public static class VideoCaptureParameters {
        public int width = 1280;
        public int height = 720;
        public int framerate = 15;
        public int bitrate;
        public int contentHint;
    }

    public static class AudioCaptureParameters {
        public int sampleRate = 16000;
        public int channels = 2;
        public int captureSignalVolume = 100;
        public boolean allowCaptureCurrentApp = true;
    }

    public boolean captureVideo;
    public boolean captureAudio;
    /**
     * Starts null, as does the audio group below. The nested defaults take effect only once a
     * caller assigns new instances to these fields.
     */
    public VideoCaptureParameters videoCaptureParameters;
    public AudioCaptureParameters audioCaptureParameters;
}
