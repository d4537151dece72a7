/*
 * Serves as a video source for the RTC kit that only holds the frame consumer given at
 * initialization, so other code can fetch it through getConsumer, and drops it on dispose.
 * Starting and stopping the source report screen sharing on or off through the event helper
 * singleton.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare.impl;

import cn.norvavio.yun.ksrtckit.rtc.param.IKSRTCVideoFrameConsumer;
import cn.norvavio.yun.ksrtckit.rtc.param.IKSRTCVideoSource;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper;

public class ScreenCaptureSource implements IKSRTCVideoSource {
    private static final String TAG = "ScreenCaptureSource";
    /**
     * Null before onInitialize and after onDispose, so getConsumer callers must check for null.
     */
    private IKSRTCVideoFrameConsumer mConsumer;

    @Override
    public int getContentHint() {
        return 0;
    }

    @Override
    public int getBufferType() {
        return 3;
    }

    @Override
    public int getCaptureType() {
        return 0;
    }

    public IKSRTCVideoFrameConsumer getConsumer() {
        return mConsumer;
    }

    @Override
    public void onDispose() {
        LogUtil.i(TAG, "onDispose:");
        mConsumer = null;
    }

    @Override
    public boolean onInitialize(IKSRTCVideoFrameConsumer consumer) {
        LogUtil.i(TAG, "onInitialize:" + consumer);
        mConsumer = consumer;
        // Initialization always succeeds, even if the consumer passed in is null.
        return true;
    }

    @Override
    public boolean onStart() {
        LogUtil.d(TAG, "onStart");
        RtcDwEventHelper.getInstance().screenShareEvent(true);
        return true;
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");
        RtcDwEventHelper.getInstance().screenShareEvent(false);
    }
}
