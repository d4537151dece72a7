/*
 * Three request states; all use the default code and message, which are private.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

enum class ThirdRequestStatus(private val code:Int = 0, private val msg: String = "") {
    STARTING,SUCCESS, FAILED
}
