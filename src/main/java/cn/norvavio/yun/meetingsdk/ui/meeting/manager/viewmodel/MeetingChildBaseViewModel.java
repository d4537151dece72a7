/*
 * Abstract base for child view models that share one meeting engine and read the meeting data
 * through it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel;

import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

public abstract class MeetingChildBaseViewModel implements IMeetingLifeCycle {
    public IMeetingEngine engine;

    public MeetingChildBaseViewModel(IMeetingEngine engine) {
        this.engine = engine;
    }


    public MeetingData getMeetingData() {
        if (engine != null) {
            return engine.getMeetingData();
        }
        // With no engine, each call returns a new empty MeetingData, so edits made to it are not
        // seen by later calls.
        return new MeetingData();
    }
}
