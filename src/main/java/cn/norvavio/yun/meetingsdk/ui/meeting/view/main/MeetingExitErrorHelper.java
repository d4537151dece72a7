/*
 * Empty class with no fields or methods, so it holds no state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

public class MeetingExitErrorHelper  {

}
