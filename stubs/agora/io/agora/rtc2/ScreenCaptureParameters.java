// Stand-in for io.agora.rtc2.ScreenCaptureParameters of the Agora RTC SDK 4.x (native, not
// loadable here): what a screen capture would take.
package io.agora.rtc2;

public class ScreenCaptureParameters {
    public boolean captureVideo, captureAudio;
    public VideoCaptureParameters videoCaptureParameters;
    public AudioCaptureParameters audioCaptureParameters;

    public static class VideoCaptureParameters {
        public int width, height, framerate, bitrate, contentHint;
    }

    public static class AudioCaptureParameters {
        public int sampleRate, channels, captureSignalVolume;
        public boolean allowCaptureCurrentApp;
    }
}
