/*
 * Converts ImMessageSyncEvent to and from its buffer form. NewMessages (tag 1) and UpdatedMessages
 * (tag 2) share one layout, a chat id string followed by a sequence of messages. Only the tag
 * tells them apart, so read, write and allocationSize differ between the variants in that number
 * alone.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeImMessageSyncEvent : FfiConverterRustBuffer<ImMessageSyncEvent> {
    override fun read(buf: ByteBuffer): ImMessageSyncEvent {
        return when (buf.getInt()) {
            1 -> ImMessageSyncEvent.NewMessages(
                FfiConverterString.read(buf),
                FfiConverterSequenceTypeImMessage.read(buf),
            )
            2 -> ImMessageSyncEvent.UpdatedMessages(
                FfiConverterString.read(buf),
                FfiConverterSequenceTypeImMessage.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Both branches compute the same sum, since the tag always costs 4 bytes whichever variant it
     * names.
     */
    override fun allocationSize(value: ImMessageSyncEvent): ULong {
        return when (value) {
            is ImMessageSyncEvent.NewMessages -> {
                4UL + FfiConverterString.allocationSize(value.chatId) + FfiConverterSequenceTypeImMessage.allocationSize(value.msgs)
            }
            is ImMessageSyncEvent.UpdatedMessages -> {
                4UL + FfiConverterString.allocationSize(value.chatId) + FfiConverterSequenceTypeImMessage.allocationSize(value.msgs)
            }
        }
    }

    override fun write(value: ImMessageSyncEvent, buf: ByteBuffer) {
        when (value) {
            is ImMessageSyncEvent.NewMessages -> {
                // The tag written here, and not the field layout, is what makes read rebuild a
                // NewMessages rather than an UpdatedMessages.
                buf.putInt(1)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceTypeImMessage.write(value.msgs, buf)
            }
            is ImMessageSyncEvent.UpdatedMessages -> {
                buf.putInt(2)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceTypeImMessage.write(value.msgs, buf)
            }
        }
    }
}
