/*
 * Serializable read-receipt command built from a KIMCmdReadStatus, copying the chat and message
 * ids and wrapping the raw msgReadStatus in a KIMCoreMessageReadStatus.
 */
package com.velberia.kim.core.api.cmd

import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.ws.cmd.KIMCmdReadStatus
import java.io.Serializable

/**
 * 阅读状态回执cmd
 *
 */
class KIMCoreCmdReadStatus(
    val chatId: String,
    val msgId: String,
    val readStatus: KIMCoreMessage.KIMCoreMessageReadStatus
) : Serializable {

    constructor(status: KIMCmdReadStatus) : this(
        chatId = status.chatId,
        msgId = status.msgId,
        readStatus = KIMCoreMessage.KIMCoreMessageReadStatus(status.msgReadStatus)
    )
}
