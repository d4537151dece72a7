/*
 * Converts ImEventStreamEvent to and from a byte buffer as an Int variant tag followed by that
 * variant's fields. Tag 1 carries a byte array, and tag 2 carries an Int and two optional strings.
 * allocationSize adds up the same parts that write emits. read must consume them in the same
 * order, or every later value in the buffer is read from the wrong offset.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeImEventStreamEvent: FfiConverterRustBuffer<ImEventStreamEvent> {
    override fun read(buf: ByteBuffer): ImEventStreamEvent {
        return when(buf.getInt()) {
            1 -> ImEventStreamEvent.PassthroughEvent(
                FfiConverterByteArray.read(buf),
                )
            // The fields are read as eventType, assumerId, chatId, which is the order write emits
            // them in.
            2 -> ImEventStreamEvent.FullSyncRequired(
                FfiConverterInt.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each case is 4 bytes for the tag plus its fields. For example, a PassthroughEvent totals 4
     * plus whatever FfiConverterByteArray reports for its data.
     */
    override fun allocationSize(value: ImEventStreamEvent): ULong {
        return when(value) {
            is ImEventStreamEvent.PassthroughEvent -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterByteArray.allocationSize(value.data)
                )
            }
            is ImEventStreamEvent.FullSyncRequired -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterInt.allocationSize(value.eventType)
                    + FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterOptionalString.allocationSize(value.chatId)
                )
            }
        }
    }

    override fun write(value: ImEventStreamEvent, buf: ByteBuffer) {
        when(value) {
            is ImEventStreamEvent.PassthroughEvent -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.data, buf)
                Unit
            }
            is ImEventStreamEvent.FullSyncRequired -> {
                // Any tag other than 1 or 2 makes read throw, so this value must match the tag
                // read expects.
                buf.putInt(2)
                FfiConverterInt.write(value.eventType, buf)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterOptionalString.write(value.chatId, buf)
                Unit
            }
        }
    }
}
