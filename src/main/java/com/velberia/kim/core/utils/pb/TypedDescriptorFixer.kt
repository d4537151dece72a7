package com.velberia.kim.core.utils.pb

import com.google.protobuf.util.JsonFormat
import com.velberia.kim.proto.event.v3.EventTypeOuterClass
import com.velberia.kim.proto.event.v3.MessageEventType
import com.velberia.kim.proto.kim.chat.v3.ChatType
import com.velberia.kim.proto.kim.msg.v3.MsgType

/**
 * Lets ProtoJsonUtil read google.protobuf.Any payloads of the KIM JSON answers (chat info, event op
 * data, command data): the registry knows every message of those files, and fixJson gives a bare
 * "@type" name (as the server may send it) the type URL prefix that the JSON parser requires.
 */
object TypedDescriptorFixer {
    private const val TYPE_URL_PREFIX = "type.googleapis.com/"
    private val BARE_TYPE = Regex("(\"@type\"\\s*:\\s*\")([A-Za-z_][\\w.]*)\"")

    private val registry: JsonFormat.TypeRegistry by lazy {
        JsonFormat.TypeRegistry.newBuilder()
            .add(ChatType.getDescriptor().messageTypes)
            .add(EventTypeOuterClass.getDescriptor().messageTypes)
            .add(MessageEventType.getDescriptor().messageTypes)
            .add(MsgType.getDescriptor().messageTypes)
            .build()
    }

    @JvmStatic
    fun getTypeRegistry(): JsonFormat.TypeRegistry = registry

    @JvmStatic
    fun fixJson(json: String): String = BARE_TYPE.replace(json) { it.groupValues[1] + TYPE_URL_PREFIX + it.groupValues[2] + "\"" }
}
