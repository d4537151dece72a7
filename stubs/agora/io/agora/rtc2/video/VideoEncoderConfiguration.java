// Stand-in for io.agora.rtc2.video.VideoEncoderConfiguration of the Agora RTC SDK 4.x (native, not
// loadable here): the encoder's size, rates and modes.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public VideoDimensions dimensions;
    public int frameRate, minFrameRate, bitrate, minBitrate;
    public ORIENTATION_MODE orientationMode;
    public DEGRADATION_PREFERENCE degradationPrefer;
    public MIRROR_MODE_TYPE mirrorMode;

    public static class VideoDimensions {
        public int width, height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum ORIENTATION_MODE { ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT }

    public enum DEGRADATION_PREFERENCE { MAINTAIN_QUALITY, MAINTAIN_FRAMERATE, MAINTAIN_BALANCED }

    public enum MIRROR_MODE_TYPE { MIRROR_MODE_AUTO, MIRROR_MODE_ENABLED, MIRROR_MODE_DISABLED }
}
