package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl

/**
 *
 * @description: 仅动态订阅音视频流控制器
 */
interface IDynaSubScribeCtrl : IMeetingBaseCtrl<Any> {
}
