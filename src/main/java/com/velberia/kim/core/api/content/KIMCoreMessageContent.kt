package com.velberia.kim.core.api.content

import com.velberia.kim.core.model.MessageType
import java.io.Serializable

/** The content of a KIMCoreMessage: its type and the users it names (mentions, cards, …). */
abstract class KIMCoreMessageContent : Serializable {
    abstract fun type(): MessageType

    abstract fun userIds(): List<String>
}
