/*
 * Encodes and decodes chat-list events in a shared byte buffer as a 4-byte tag, 1 for a list
 * update carrying a sequence of chats or 2 for a total unread count carried as a Long, followed by
 * that single field. read, write and allocationSize must agree on tags and layout.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.FfiConverterSequenceTypeImChat

object FfiConverterTypeImChatListEvent : FfiConverterRustBuffer<ImChatListEvent> {
    override fun read(buf: java.nio.ByteBuffer): ImChatListEvent {

            // Any other tag throws after its four bytes are consumed; tag 2 is followed only by
            // the count.
            return when(buf.getInt()) {
            1 -> ImChatListEvent.ListUpdated(
                FfiConverterSequenceTypeImChat.read(buf),
                )
            2 -> ImChatListEvent.TotalUnreadCountChanged(
                FfiConverterLong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each size counts the 4-byte variant tag plus all fields of the variant
    override fun allocationSize(value: ImChatListEvent) = when(value) {
        is ImChatListEvent.ListUpdated -> {
            (
                4UL
                + FfiConverterSequenceTypeImChat.allocationSize(value.`chats`)
            )
        }
        is ImChatListEvent.TotalUnreadCountChanged -> {
            (
                4UL
                + FfiConverterLong.allocationSize(value.`count`)
            )
        }
    }

    /**
     * For example, TotalUnreadCountChanged with count 5 becomes tag 2 followed by the Long 5,
     * filling exactly the size allocationSize reports for it.
     */
    override fun write(value: ImChatListEvent, buf: java.nio.ByteBuffer) {
        when(value) {
            is ImChatListEvent.ListUpdated -> {
                buf.putInt(1)
                FfiConverterSequenceTypeImChat.write(value.`chats`, buf)
            }
            is ImChatListEvent.TotalUnreadCountChanged -> {
                buf.putInt(2)
                FfiConverterLong.write(value.`count`, buf)
            }
        }
    }
}
