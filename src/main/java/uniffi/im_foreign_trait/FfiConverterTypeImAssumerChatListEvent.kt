/*
 * Serializes ImAssumerChatListEvent to and from a byte buffer as a 4-byte variant tag followed by
 * the variant's fields in declared order. read, write and allocationSize must agree on tag values
 * and field order, since read decodes the fields by position.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterSequenceTypeImChat

public object FfiConverterTypeImAssumerChatListEvent: FfiConverterRustBuffer<ImAssumerChatListEvent> {
    override fun read(buf: ByteBuffer): ImAssumerChatListEvent {
        // Tag 1 is the only known variant, ListUpdated, read as the assumer id string and then the
        // chat list; any other tag throws.
        return when(buf.getInt()) {
            1 -> ImAssumerChatListEvent.ListUpdated(
                FfiConverterString.read(buf),
                FfiConverterSequenceTypeImChat.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ImAssumerChatListEvent) = when(value) {
        is ImAssumerChatListEvent.ListUpdated -> (
            4UL
            + FfiConverterString.allocationSize(value.assumerId)
            + FfiConverterSequenceTypeImChat.allocationSize(value.chats)
        )
    }

    override fun write(value: ImAssumerChatListEvent, buf: ByteBuffer) {
        when(value) {
            is ImAssumerChatListEvent.ListUpdated -> {
                buf.putInt(1)
                FfiConverterString.write(value.assumerId, buf)
                FfiConverterSequenceTypeImChat.write(value.chats, buf)
                Unit
            }
        }
    }
}
