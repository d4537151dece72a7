/*
 * Checks incoming stream events and parses the matching ones into PersonalEvent payloads, and
 * names the action processor classes for those payloads. A single shared instance is created
 * lazily on first access. toChannelData returns null for any event it filters out or cannot parse,
 * and toOpType reads the operation type from a payload that was already parsed.
 */
package com.norvavio.woa.service.websocket.eventstream.person

import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.KIMEventProcessor
import com.velberia.kim.core.service.ws.event.person.PersonalBoxOptActionProcessor
import com.velberia.kim.core.service.ws.event.person.PersonalChatCustomDataUpdateActionProcessor
import com.velberia.kim.core.service.ws.event.person.PersonalChatOptActionProcessor
import com.velberia.kim.core.service.ws.event.person.PersonalChatRenameActionProcessor
import com.velberia.kim.proto.event.v3.Event
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent

class KIMEventStreamPersonalProcessor :KIMEventProcessor<PersonalEvent>() {
    companion object{
        /**
         * SYNCHRONIZED mode means threads that access it at the same moment the first time still
         * build only one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KIMEventStreamPersonalProcessor()
        }

        val instance: KIMEventStreamPersonalProcessor
            get() = instanceLazy.value
    }

    /**
     * Lists the four handler classes in a fixed order.
     */
    override fun getHandlerClasses(): List<Class<out BaseEventActionProcessor<PersonalEvent, *>>> {
        return listOf(
                PersonalChatOptActionProcessor::class.java,
                PersonalBoxOptActionProcessor::class.java,
                PersonalChatRenameActionProcessor::class.java,
                PersonalChatCustomDataUpdateActionProcessor::class.java
        )
    }

    override fun toChannelData(event: Event): PersonalEvent? {
        // Events whose type value is not 2 are returned as null before any parsing is tried.
        if (event.eventTypeValue != 2) {
            return null
        }
        // Events that pass the type check are still dropped when their consumer type value is 2.
        if (event.eventConsumerTypeValue == 2) {
            return null
        }
        // Payloads that fail to parse are dropped
        return try {
            // Because the catch is on Throwable, any error thrown here also gives null, not only a
            // parse failure.
            PersonalEvent.parseFrom(event.opData.value)
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * The op type is taken directly from the parsed payload, with no further checks.
     */
    override fun toOpType(channelEvent: PersonalEvent): OpType {
        return channelEvent.opType
    }
}
