/*
 * Declares one source of an optional time offset, returned as a nullable Long.
 */
package cn.norvavio.yun.meeting.common.net.socket

interface IUrlParams {
    fun getTimeOffset(): Long?
}
