package cn.norvavio.yun.meetingsdk.ui.meeting.view.body;

/**
 * 主要负责body的回调
 *
 */
public interface IMeetingBodyViewCallBack {

}
