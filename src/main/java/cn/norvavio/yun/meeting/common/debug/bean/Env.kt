/*
 * Groups three boolean switches, all false by default, with a URL string.
 */
package cn.norvavio.yun.meeting.common.debug.bean

data class Env(
    var isDebugEnable: Boolean = false,
    var isPrivatization: Boolean = false,
    var isBridge: Boolean = false,
    var entryJsonUrl: String = ""
)
