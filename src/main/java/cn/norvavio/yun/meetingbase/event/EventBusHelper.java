package cn.norvavio.yun.meetingbase.event;

/**
 * Declares no members and is final, so it cannot be subclassed.
 */
public final class EventBusHelper {

}
