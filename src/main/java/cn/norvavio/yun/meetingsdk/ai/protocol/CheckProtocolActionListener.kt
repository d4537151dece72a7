/*
 * Callback interface reporting a protocol action, with an optional error message, and returning a
 * Boolean.
 */
package cn.norvavio.yun.meetingsdk.ai.protocol

interface CheckProtocolActionListener {
    public fun onProtocolAction(action: ProtocolActionEnum, errorMsg: String?): Boolean
}
