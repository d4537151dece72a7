/*
 * Declares a final class with no members and no state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.config;

public final class MeetingConfigHelper {

}
