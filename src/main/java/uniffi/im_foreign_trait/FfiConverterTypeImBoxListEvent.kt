/*
 * Reads and writes ImBoxListEvent, whose single variant ListUpdated is sent as tag 1 followed by
 * the encoded box info list.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterSequenceTypeImBoxInfo

public object FfiConverterTypeImBoxListEvent: FfiConverterRustBuffer<ImBoxListEvent> {
    override fun read(buf: ByteBuffer): ImBoxListEvent {
        // Any tag other than 1 means the bytes don't match this layout, so read throws instead of
        // guessing.
        return when(buf.getInt()) {
            1 -> ImBoxListEvent.ListUpdated(
                FfiConverterSequenceTypeImBoxInfo.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Size is the 4-byte tag plus the encoded list size.
     */
    override fun allocationSize(value: ImBoxListEvent) = when(value) {
        is ImBoxListEvent.ListUpdated -> (
            4UL
            + FfiConverterSequenceTypeImBoxInfo.allocationSize(value.boxes)
        )
    }

    override fun write(value: ImBoxListEvent, buf: ByteBuffer) {
        when(value) {
            is ImBoxListEvent.ListUpdated -> {
                buf.putInt(1)
                FfiConverterSequenceTypeImBoxInfo.write(value.boxes, buf)
                Unit
            }
        }
    }
}
