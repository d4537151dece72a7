/*
 * Callback contract with one method for each direction of exposure change.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

/** 曝光状态变化回调：由未曝光变为曝光时 onExpose，反之 onUnExpose。 */
interface ExposeMonitorCallback {
    fun onExpose(exposeInfo: ExposeInfo)

    fun onUnExpose(exposeInfo: ExposeInfo)
}
