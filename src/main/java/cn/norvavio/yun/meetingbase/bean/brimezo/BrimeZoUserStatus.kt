/*
 * Per-user meeting states, each carrying a fixed integer code from one to four.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

enum class BrimeZoUserStatus(val code: Int) {
    USER_JOINED(1), USER_LEAVE(2), USER_MEETING_CLOSE(3), USER_SHOW_PREVIEW(4)
}
