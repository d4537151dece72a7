package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

/**
 * A page that refreshes itself when the engine tells it its data changed (type names the change,
 * e.g. "DEVICE_STATUS_SWITCH").
 */
public interface DataWatcher {
    void notifyDataUpdate(String type, Object data);
}
