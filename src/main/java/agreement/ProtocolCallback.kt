/*
 * Receives the final action of the agreement check and an optional message.
 */
package agreement

import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum

interface ProtocolCallback {
    fun onResult(action: ProtocolActionEnum, msg: String?): Boolean
}
