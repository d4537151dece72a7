/*
 * Options for closing the socket; defaults clear callbacks and do not close immediately.
 */
package cn.norvavio.yun.meeting.common.bean.bus

data class SocketCloseBean(
    // 主动关闭socket时需要清除回调
    var isClearCallBack: Boolean = true,
    // 是否要立即关闭
    var isCloseNow: Boolean = false
)
