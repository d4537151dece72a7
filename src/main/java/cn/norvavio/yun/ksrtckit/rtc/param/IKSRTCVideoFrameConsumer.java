package cn.norvavio.yun.ksrtckit.rtc.param;

/** Takes frames from an IKSRTCVideoSource into the engine. */
public interface IKSRTCVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
