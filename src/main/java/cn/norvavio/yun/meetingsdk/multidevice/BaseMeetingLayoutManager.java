package cn.norvavio.yun.meetingsdk.multidevice;

import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * Base of the meeting helpers that live beside the meeting page: they hold the engine and observe
 * with its view lifecycle.
 */
public abstract class BaseMeetingLayoutManager {
    protected IMeetingEngine engine;

    public void setEngine(IMeetingEngine engine) {
        this.engine = engine;
    }

    /**
     * Null without an engine; observers then stay registered for good.
     */
    public LifecycleOwner getViewLifecycleOwner() {
        return engine == null ? null : engine.getViewLifecycleOwner();
    }
}
