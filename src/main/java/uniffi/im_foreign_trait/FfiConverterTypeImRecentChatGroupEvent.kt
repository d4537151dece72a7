/*
 * Encodes and decodes the recent-chat-group event as a 4-byte variant tag followed by the Updated
 * payload, and read, write and allocationSize must agree on this layout.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImEventUpdateRecentChatGroup

public object FfiConverterTypeImRecentChatGroupEvent: FfiConverterRustBuffer<ImRecentChatGroupEvent> {
    override fun read(buf: ByteBuffer): ImRecentChatGroupEvent {
        
            // Any tag other than 1 throws, so the input must come from a writer that uses the same
            // numbering.
            return when(buf.getInt()) {
            1 -> ImRecentChatGroupEvent.Updated(
                FfiConverterTypeImEventUpdateRecentChatGroup.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The size is the tag plus the payload, so a 20-byte payload needs 24 bytes.
     */
    override fun allocationSize(value: ImRecentChatGroupEvent) = when(value) {
            is ImRecentChatGroupEvent.Updated -> (
                4UL
                + FfiConverterTypeImEventUpdateRecentChatGroup.allocationSize(value.`data`)
            )
        }

    override fun write(value: ImRecentChatGroupEvent, buf: ByteBuffer) {
        when(value) {
            is ImRecentChatGroupEvent.Updated -> {
                // The tag goes first so that read can choose the variant before decoding the
                // payload.
                buf.putInt(1)
                FfiConverterTypeImEventUpdateRecentChatGroup.write(value.`data`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
