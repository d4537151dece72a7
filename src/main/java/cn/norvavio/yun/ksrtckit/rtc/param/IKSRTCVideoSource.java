package cn.norvavio.yun.ksrtckit.rtc.param;

/** A custom video source; the engine drives it through these calls. */
public interface IKSRTCVideoSource {
    boolean onInitialize(IKSRTCVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getCaptureType();

    int getContentHint();
}
