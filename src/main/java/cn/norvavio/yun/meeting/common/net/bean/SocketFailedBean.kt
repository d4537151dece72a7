/*
 * An immutable pair of a failure message and the URL it concerns.
 */
package cn.norvavio.yun.meeting.common.net.bean

data class SocketFailedBean(
    val message: String,
    val url: String,
)
