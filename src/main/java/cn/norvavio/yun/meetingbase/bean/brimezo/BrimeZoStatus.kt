package cn.norvavio.yun.meetingbase.bean.brimezo

/**
 * Meeting-level state, delivered through BrimeZoCallback.meetingStatusChanged.
 */
enum class BrimeZoStatus {
    FAILED,STARTING,GOING_ON,CLOSE
}
