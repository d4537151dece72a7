package com.velberia.kim.core.repository.cmd

import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.MsgRepository

/** Handles one kind of pushed socket command; returns whether it took the command. */
interface ICommandMessageHandler {
    fun handle(webSocketMsgModel: WebSocketOrderMsgModel, callback: MsgRepository.NewMsgHandleCallback?): Boolean
}
