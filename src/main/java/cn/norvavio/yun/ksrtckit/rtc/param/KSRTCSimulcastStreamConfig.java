/*
 * Holds the small stream's size, frame rate and bitrate, which default to 480 by 270, 10 and 400.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/**
 * @brief 大小流参数
 */
public class KSRTCSimulcastStreamConfig {
    /**
     * 小流宽
     */
    public int width = 480;
    /**
     * 小流高
     */
    public int height = 270;
    /**
     * 小流帧率
     */
    public int framerate = 10;
    /**
     * 小流码率
     */
    public int bitrate = 400;

    public KSRTCSimulcastStreamConfig() { }

    /**
     * Bitrate comes before framerate here: (640, 360, 600, 15) sets bitrate 600 and framerate 15.
     */
    public KSRTCSimulcastStreamConfig(int width, int height, int bitrate, int framerate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
    }
}
