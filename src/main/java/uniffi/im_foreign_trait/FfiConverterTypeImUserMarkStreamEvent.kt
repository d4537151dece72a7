/*
 * Encodes and decodes the user-mark stream event as a 4-byte tag followed by two fields, the mark
 * change and an optional receiver id. The order in which write puts the fields is the order read
 * expects.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImEventUserMarkChange
import uniffi.im_entity.FfiConverterOptionalTypeImUserId

public object FfiConverterTypeImUserMarkStreamEvent: FfiConverterRustBuffer<ImUserMarkStreamEvent> {
    override fun read(buf: ByteBuffer): ImUserMarkStreamEvent {
        
            // Tag 1 reads the change and then the optional receiver, and any other tag throws.
            return when(buf.getInt()) {
            1 -> ImUserMarkStreamEvent.Change(
                FfiConverterTypeImEventUserMarkChange.read(buf),
                FfiConverterOptionalTypeImUserId.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Sum of the tag, change and receiver sizes, for example 4 + 30 + 9 = 43 bytes.
     */
    override fun allocationSize(value: ImUserMarkStreamEvent) = when(value) {
            is ImUserMarkStreamEvent.Change -> (
                4UL
                + FfiConverterTypeImEventUserMarkChange.allocationSize(value.`data`)
                + FfiConverterOptionalTypeImUserId.allocationSize(value.`receiver`)
            )
        }

    override fun write(value: ImUserMarkStreamEvent, buf: ByteBuffer) {
        when(value) {
            is ImUserMarkStreamEvent.Change -> {
                buf.putInt(1)
                FfiConverterTypeImEventUserMarkChange.write(value.`data`, buf)
                // The receiver must follow the change to match read, and swapping them would
                // misparse the buffer.
                FfiConverterOptionalTypeImUserId.write(value.`receiver`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
