/*
 * Single entry point implementing IRtcCodeHandler. It builds one handler of each kind over the
 * same engine and forwards calls to them. Connection status always goes to
 * RtcConnectionStatusHandler. Error codes 1027 and 1033 go to RtcAudioErrorCodeHandler, and every
 * other code goes to RtcCodeDefHandler, which only logs it. Each call is logged here before it is
 * forwarded.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * this class is used to manager handlerCode
 */
public class RtcCodeHandlerManager implements IRtcCodeHandler {
    private static final String TAG = "RtcCodeHandlerManager";

    private RtcCodeDefHandler mRtcCodeDefHandler;
    private RtcAudioErrorCodeHandler mRtcAudioErrorCodeHandler;
    private RtcConnectionStatusHandler mRtcConnectionStatusHandler;

    public RtcCodeHandlerManager(IMeetingEngine engine) {
        mRtcAudioErrorCodeHandler = new RtcAudioErrorCodeHandler(engine);
        mRtcCodeDefHandler = new RtcCodeDefHandler(engine);
        mRtcConnectionStatusHandler = new RtcConnectionStatusHandler(engine);
    }

    @Override
    public void handleConnectionStatus(int state, int reason) {
        IntPairLogHelper.logIntPair(state, reason, "handleConnectionStatus --> state = ", "   reason = ", TAG);
        if (mRtcConnectionStatusHandler != null) {
            mRtcConnectionStatusHandler.handleConnectionStatus(state, reason);
        }
    }


    @Override
    public void handleErrorCode(int code) {
        IntLogHelper.logInt(code, "handleErrorCode --> code = ", TAG);
        // Example: code 1033 reaches the audio handler, which disables the mic icon and shows a
        // toast, while code 1034 reaches the default handler and is only logged.
        switch (code) {
            case 1027:
            case 1033:
                if (mRtcAudioErrorCodeHandler != null) {
                    mRtcAudioErrorCodeHandler.handleErrorCode(code);
                }
                break;
            default:
                if (mRtcCodeDefHandler != null) {
                    mRtcCodeDefHandler.handleErrorCode(code);
                }
                break;
        }
    }
}
