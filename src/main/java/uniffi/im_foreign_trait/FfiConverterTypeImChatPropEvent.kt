/*
 * Converts ImChatPropEvent values to and from bytes: a 4-byte Int tag, 1 for ChatPropChanged and 2
 * for ChatBoxPropChanged, followed by that variant's fields in a fixed order. read() and write()
 * must agree on tag numbers and field order, since fields carry no names. allocationSize() gives
 * write()'s exact output size so the buffer can be allocated first. Both variants start with an
 * optional assumerId and a string id, but tag 2 stores a chat box id in that slot rather than a
 * chat id.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImChatBoxPropsEvent
import uniffi.im_entity.FfiConverterTypeImChatPropsAction

public object FfiConverterTypeImChatPropEvent: FfiConverterRustBuffer<ImChatPropEvent> {
    override fun read(buf: ByteBuffer): ImChatPropEvent {
        // Any tag other than 1 or 2 throws, since the remaining bytes could not be decoded
        // reliably.
        return when(buf.getInt()) {
            1 -> ImChatPropEvent.ChatPropChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatPropsAction.read(buf),
                )
            // Reads the chat box id, the box props event and the list of target chat ids, in
            // write()'s order.
            2 -> ImChatPropEvent.ChatBoxPropChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatBoxPropsEvent.read(buf),
                FfiConverterSequenceString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each variant's size is its fields plus 4 bytes for the Int variant tag.
    override fun allocationSize(value: ImChatPropEvent): ULong {
        // This when covers both variants with no else, so a new variant will not compile until it
        // is sized here.
        return when(value) {
            is ImChatPropEvent.ChatPropChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterTypeImChatPropsAction.allocationSize(value.action)
                    + 4UL
                    )
            is ImChatPropEvent.ChatBoxPropChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatBoxId)
                    + FfiConverterTypeImChatBoxPropsEvent.allocationSize(value.action)
                    + FfiConverterSequenceString.allocationSize(value.chatTargetIds)
                    + 4UL
                    )
        }
    }

    /**
     * buf must have at least allocationSize(value) bytes remaining, or ByteBuffer throws an
     * overflow exception after a partial write.
     */
    override fun write(value: ImChatPropEvent, buf: ByteBuffer) {
        when(value) {
            is ImChatPropEvent.ChatPropChanged -> {
                buf.putInt(1)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterTypeImChatPropsAction.write(value.action, buf)
                Unit
            }
            is ImChatPropEvent.ChatBoxPropChanged -> {
                buf.putInt(2)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatBoxId, buf)
                FfiConverterTypeImChatBoxPropsEvent.write(value.action, buf)
                // The target id list is written last, matching the final read of tag 2.
                FfiConverterSequenceString.write(value.chatTargetIds, buf)
                Unit
            }
        }
    }
}
