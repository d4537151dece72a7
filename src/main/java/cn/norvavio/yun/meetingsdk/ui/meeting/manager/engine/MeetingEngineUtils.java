/*
 * An empty final class with nothing to call, and no subclass can extend it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

public final class MeetingEngineUtils {
}
