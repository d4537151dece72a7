/*
 * Groups the values for setting up a video encoder: size, frame rate, bitrate and their minimums,
 * orientation, degradation and mirror choices, optional advanced options and a free string map.
 * Each nested enum pairs a constant with a fixed int code that getValue returns. These codes can
 * differ from the ordinal, so callers should pass modes on through getValue. VideoDimensions and
 * AdvanceOptions are small holders with their own defaults.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.Map;

public class KSRTCVideoEncoderConfig {
    public static final int STANDARD_BITRATE = 0;
    public static final int COMPATIBLE_BITRATE = -1;
    public static final int DEFAULT_MIN_BITRATE = -1;
    public static final int DEFAULT_MIN_FRAMERATE = -1;
    public int width;
    public int height;
    public int frameRate;
    public int minFrameRate;
    public int bitrate;
    public int minBitrate;
    /**
     * New configs start with adaptive orientation, maintain quality and automatic mirroring. The
     * five-argument constructor overwrites only the orientation.
     */
    public OrientationMode orientationMode = OrientationMode.ORIENTATION_MODE_ADAPTIVE;
    public DegradationPreferMode degradationPrefer = DegradationPreferMode.MAINTAIN_QUALITY;
    public MirrorMode mirrorMode = MirrorMode.VIDEO_MIRROR_AUTO;
    /**
     * Stays null unless it is assigned, and toString does not print it.
     */
    public AdvanceOptions advanceOptions;
    /**
     * Extra key/value entries, null until assigned.
     */
    public Map<String, String> expandDatas;

    @Override
    public String toString() {
        return "KSRTCVideoEncoderConfig{" +
                "width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", minFrameRate=" + minFrameRate +
                ", bitrate=" + bitrate +
                ", minBitrate=" + minBitrate +
                ", orientationMode=" + orientationMode +
                ", degradationPrefer=" + degradationPrefer +
                ", mirrorMode=" + mirrorMode +
                ", expandDatas=" + expandDatas +
                '}';
    }

    public KSRTCVideoEncoderConfig() {

    }

    /**
     * minFrameRate and minBitrate stay 0 here, not the -1 DEFAULT_MIN_* constants, and degradation
     * and mirror keep their field defaults.
     */
    public KSRTCVideoEncoderConfig(int width, int height, int frameRate, int bitrate, OrientationMode orientationMode) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    /**
     * The codes match the ordinals 0 to 2, as they do in the other two mode enums.
     */
    public enum OrientationMode {
        ORIENTATION_MODE_ADAPTIVE(0),
        ORIENTATION_MODE_FIXED_LANDSCAPE(1),
        ORIENTATION_MODE_FIXED_PORTRAIT(2);

        private int value;

        OrientationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum DegradationPreferMode {
        MAINTAIN_QUALITY(0),
        MAINTAIN_FRAMERATE(1),
        MAINTAIN_BALANCED(2);
        private int value;

        DegradationPreferMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum MirrorMode {
        VIDEO_MIRROR_AUTO(0),
        VIDEO_MIRROR_MODE_ENABLED(1),
        VIDEO_MIRROR_MODE_DISABLED(2);
        private int value;

        MirrorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The no-argument form gives 640 by 480.
         */
        public VideoDimensions() {
            this.width = 640;
            this.height = 480;
        }
    }


    public static class AdvanceOptions {
        public ENCODING_PREFERENCE encodingPreference;
        public COMPRESSION_PREFERENCE compressionPreference;

        public AdvanceOptions(ENCODING_PREFERENCE encodingPreference, COMPRESSION_PREFERENCE compressionPreference) {
            this.encodingPreference = encodingPreference;
            this.compressionPreference = compressionPreference;
        }

        /**
         * Defaults to automatic encoder choice and low-latency compression.
         */
        public AdvanceOptions() {
            this.encodingPreference = ENCODING_PREFERENCE.PREFER_AUTO;
            this.compressionPreference = COMPRESSION_PREFERENCE.PREFER_LOW_LATENCY;
        }
    }

    /**
     * 视频编码优先选择类型
     */
    public enum ENCODING_PREFERENCE {
        /**
         * Code -1 but ordinal 0, so getValue and ordinal differ by one for every constant here.
         * For example, PREFER_HARDWARE has ordinal 2 and value 1.
         */
        PREFER_AUTO(-1),
        PREFER_SOFTWARE(0),
        PREFER_HARDWARE(1);
        private final int value;
        ENCODING_PREFERENCE(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * 视频压缩倾向
     */
    public enum COMPRESSION_PREFERENCE {
        /**
         * Low latency is the choice the no-argument AdvanceOptions makes.
         */
        PREFER_LOW_LATENCY(0),
        PREFER_QUALITY(1);
        private final int value;
        COMPRESSION_PREFERENCE(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Each code equals the frames per second. For example, FRAME_RATE_FPS_24 has value 24 but
     * ordinal 4.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
