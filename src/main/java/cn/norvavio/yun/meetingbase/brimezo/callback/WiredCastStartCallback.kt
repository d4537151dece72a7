/*
 * Callback with no arguments, for the start of wired casting.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

interface WiredCastStartCallback {
    fun onWiredCastStart()
}
