/*
 * Routes each order message to the handler registered under its target value, kept in a
 * SparseArray. A target with no registered handler yields false.
 */
package com.velberia.kim.core.repository.cmd

import android.util.SparseArray
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.MsgRepository

/**
 * 命令消息管理类，用于协同不同的 handler。
 */
class CommandMessageHandlerManager : ICommandMessageHandler {

    private val handlers = SparseArray<ICommandMessageHandler>()

    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: MsgRepository.NewMsgHandleCallback?
    ): Boolean {
        // The lookup key is the message's target, so registerHandler must be given target values
        // as its type argument.
        return handlers.get(webSocketMsgModel.target)?.handle(webSocketMsgModel, callback) ?: false
    }

    fun registerHandler(type: Int, handler: ICommandMessageHandler) {
        // put replaces any handler already stored under the same key.
        handlers.put(type, handler)
    }
}
