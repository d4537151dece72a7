/*
 * A plain record of int counters about the local video stream, handed to
 * IKSRTCCallBack.onLocalVideoStats together with its source type; every field starts at 0.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Statistics of the local video stream. */
public class KSRTCLocalVideoInfo {
    public int sentBitrate;
    public int sentFrameRate;
    public int encoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int targetBitrate;
    public int targetFrameRate;
    public int qualityAdaptIndication;
    public int encodedBitrate;
    public int encodedFrameWidth;
    public int encodedFrameHeight;
    public int encodedFrameCount;
    public int codecType;
    public int txPacketLossRate;
    public int captureFrameRate;
    public int captureBrightnessLevel;
    public int captureFrameWidth;
    public int captureFrameHeight;
    /**
     * The regulated values sit beside the raw capture rate and size, so the two sets can be
     * compared.
     */
    public int regulatedCaptureFrameRate;
    public int regulatedCaptureFrameWidth;
    public int regulatedCaptureFrameHeight;
    public int hwEncoderAccelerating;
}
