/*
 * Marker interface with no methods, implemented by the meeting data model.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.data;

public interface IMeetingData {

}
