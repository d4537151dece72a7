/*
 * Callback that receives one WiredCastStatus value per call.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

import cn.norvavio.yun.meetingbase.brimezo.WiredCastStatus

interface WiredCastStatusCallback {
    fun onWiredCastStatus(status: WiredCastStatus)
}
