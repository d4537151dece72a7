/*
 * Empty callback interface with no methods; MeetingMainBaseView.setCallBack accepts it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

public interface IMeetingMainViewCallBack  {
}
