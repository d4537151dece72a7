/*
 * Fallback handler for error codes the manager does not route to the audio handler. Each override
 * first calls the empty base implementation and then logs the values through the int log helpers,
 * so these codes cause no visible action.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * this class is used to handler rtc error
 */
public class RtcCodeDefHandler extends RtcCodeHandler {
    private static final String TAG = "RtcCodeDefHandler";

    public RtcCodeDefHandler(IMeetingEngine engine) {
        super(engine);
    }

    @Override
    public void handleConnectionStatus(int state, int reason) {
        super.handleConnectionStatus(state, reason);
        // State and reason are written together in one log line under this class's TAG.
        IntPairLogHelper.logIntPair(state, reason, "handleConnectionStatus state = ", "   reason = ", TAG);
    }

    @Override
    public void handleErrorCode(int code) {
        super.handleErrorCode(code);
        IntLogHelper.logInt(code, "handleErrorCode code = ", TAG);
    }
}
