package com.velberia.kim.core.api.content

import com.velberia.kim.core.model.MessageType

/** Content of a type this version does not know; it names no users. */
class KIMCoreUnKnowMessage : KIMCoreMessageContent() {
    override fun type(): MessageType = MessageType.TYPE_UNKNOWN

    override fun userIds(): List<String> = emptyList()

    override fun equals(other: Any?): Boolean = other is KIMCoreUnKnowMessage

    override fun hashCode(): Int = javaClass.hashCode()
}
