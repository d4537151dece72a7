package cn.norvavio.yun.meetingbase.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus the meeting modules share; the three getters are the names different callers
 * use for it.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus bus() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
