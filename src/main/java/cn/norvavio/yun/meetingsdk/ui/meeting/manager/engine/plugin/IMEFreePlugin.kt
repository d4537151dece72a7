/*
 * Declares report hooks for starting and stopping the mic, camera and screen share, plus teardown
 * and the screen-share uid.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

interface IMEFreePlugin {
    fun openMicFreeReport()
    fun closeMicFreeReport()
    fun openCameraFreeReport()
    fun closeCameraFreeReport()
    fun startScreenShareFreeReport()
    fun stopScreenShareFreeReport()
    fun destroyFreeReport()

    fun setShareScreenUid(uid: Int)
}
