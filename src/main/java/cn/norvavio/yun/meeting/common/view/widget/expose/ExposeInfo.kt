package cn.norvavio.yun.meeting.common.view.widget.expose

/**
 * 描述：曝光元信息
 **/
data class ExposeInfo(val reason: ExposeReason)
