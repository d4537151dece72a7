/*
 * Describes which event stream a payload belongs to: global, personal or a single chat, each tied
 * to an assumer id and carrying a proto event type that defaults to the matching stream.
 */
package com.velberia.kim.core.service.ws.event

import com.velberia.kim.proto.event.v3.EventType

sealed class WOAEventType(val eventType: EventType) {

    data class Global(val assumerId: String, private var type: EventType = EventType.EVENT_TYPE_GLOBAL) :
        WOAEventType(type) {

    }

    data class Personal(val assumerId: String, private val type: EventType = EventType.EVENT_TYPE_PERSONAL) :
        WOAEventType(type) {

    }

    data class Chat(val assumerId: String, val chatId: Long, private val type: EventType = EventType.EVENT_TYPE_CHAT) :
        WOAEventType(type) {

    }
}
