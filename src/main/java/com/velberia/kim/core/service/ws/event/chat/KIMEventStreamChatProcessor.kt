/*
 * Filters raw events down to chat events and routes them by op type. toChannelData keeps only
 * events whose type value is 3 and whose consumer type value is not 2. It parses their opData as a
 * ChatEvent and returns null if parsing throws. toOpType reads the op type from each parsed event,
 * and getHandlerClasses names the four action processor classes registered for chat events.
 */
package com.velberia.kim.core.service.ws.event.chat

import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.KIMEventProcessor
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.Event
import com.velberia.kim.proto.event.v3.OpType

/**
 * 群操作消息处理器
 *
 */
class KIMEventStreamChatProcessor : KIMEventProcessor<ChatEvent>() {
    companion object {
        /**
         * The single shared processor is built on first access. SYNCHRONIZED mode makes concurrent
         * first callers all get the same instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KIMEventStreamChatProcessor()
        }
    }

    override fun toChannelData(event: Event): ChatEvent? {
        // Type filtering happens before parsing, so rejected events never have their payload
        // decoded.
        if (event.eventTypeValue != 3) {
            return null
        }
        if (event.eventConsumerTypeValue == 2) {
            return null
        }
        return try {
            ChatEvent.parseFrom(event.opData.value)
        } catch (ignore: Throwable) {
            null
        }

    }

    override fun toOpType(channelEvent: ChatEvent): OpType {
        return channelEvent.opType
    }

    override fun getHandlerClasses(): List<Class<out BaseEventActionProcessor<ChatEvent, *>>> {
        return listOf(
            ChatMemberChangeActionProcessor::class.java,
            ChatSettingChangeActionProcessor::class.java,
            ChatMemberStateChangeActionProcessor::class.java,
            ChatMemberCustomDataUpdateActionProcessor::class.java
        )
    }
}
