/*
 * Converts ImChatBoxChatListEvent to and from a buffer as tag 1, the assumer id, the chat box id
 * and the chat list, in that order. Both ids are strings, so only their position tells them apart.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterSequenceTypeImChat

public object FfiConverterTypeImChatBoxChatListEvent: FfiConverterRustBuffer<ImChatBoxChatListEvent> {
    override fun read(buf: ByteBuffer): ImChatBoxChatListEvent {
        return when(buf.getInt()) {
            // The first string read becomes assumerId and the second becomes chatBoxId, matching
            // the write order below.
            1 -> ImChatBoxChatListEvent.ListUpdated(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterSequenceTypeImChat.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Sum of the 4-byte tag and the three field sizes, used to size the buffer before write.
     */
    override fun allocationSize(value: ImChatBoxChatListEvent) = when(value) {
        is ImChatBoxChatListEvent.ListUpdated -> (
            4UL
            + FfiConverterString.allocationSize(value.assumerId)
            + FfiConverterString.allocationSize(value.chatBoxId)
            + FfiConverterSequenceTypeImChat.allocationSize(value.chats)
        )
    }

    override fun write(value: ImChatBoxChatListEvent, buf: ByteBuffer) {
        when(value) {
            is ImChatBoxChatListEvent.ListUpdated -> {
                buf.putInt(1)
                FfiConverterString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatBoxId, buf)
                FfiConverterSequenceTypeImChat.write(value.chats, buf)
                Unit
            }
        }
    }
}
