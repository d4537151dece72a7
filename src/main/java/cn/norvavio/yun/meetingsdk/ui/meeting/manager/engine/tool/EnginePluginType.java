package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool;

/**
 * Which kind of session an engine runs: a meeting, a one-to-one call, a group call, or a call
 * started from a meeting.
 */
public enum EnginePluginType {
    MEETING_TYPE,
    CHAT_CALL_TYPE,
    GROUP_CHAT_CALL_TYPE,
    MEETING_CHAT_CALL_TYPE
}
