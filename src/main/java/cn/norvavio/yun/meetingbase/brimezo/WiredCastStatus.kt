/*
 * Two-state wired casting status returned by BrimeZoControl.getWiredCastStatus.
 */
package cn.norvavio.yun.meetingbase.brimezo

enum class WiredCastStatus {
    STARTED,STOPPED
}
