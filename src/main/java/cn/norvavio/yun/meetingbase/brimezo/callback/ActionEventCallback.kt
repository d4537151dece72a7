/*
 * Callback for action events; onEvent has an empty default body, so implementers may leave it out.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

import cn.norvavio.yun.meetingbase.bean.brimezo.ActionEvent

interface ActionEventCallback {
    fun onEvent(status: ActionEvent) {}
}
