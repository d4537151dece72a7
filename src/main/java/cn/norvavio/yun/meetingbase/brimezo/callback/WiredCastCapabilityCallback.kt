/*
 * Callback that receives one Boolean telling whether wired casting is enabled.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

interface WiredCastCapabilityCallback {
    fun onWiredCastCapability(isEnable: Boolean)
}
