/*
 * Base class for the RTC handlers. It holds the IMeetingEngine that subclasses read directly, and
 * it supplies empty defaults so each subclass overrides only the callbacks it handles.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * this class is used to handler rtc message
 */
public abstract class RtcCodeHandler implements IRtcCodeHandler {

    IMeetingEngine engine;

    public RtcCodeHandler(IMeetingEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleConnectionStatus(int state, int reason) {

    }

    @Override
    public void handleErrorCode(int code) {

    }
}
