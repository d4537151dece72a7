/*
 * Encodes and decodes the three CalendarNotification variants to and from a ByteBuffer, each as a
 * 4-byte integer tag followed by that variant's fields. allocationSize, write and read must agree
 * on tag numbers, field order and sizes. The size adds 4 bytes for the tag to the fields' own
 * sizes. write puts the tag first and then the fields, and read switches on the tag to choose
 * which fields to read back, in the same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarNotification: FfiConverterRustBuffer<CalendarNotification> {
    override fun allocationSize(value: CalendarNotification): ULong {
        // The 4UL in each branch is the Int tag that write emits with putInt. For example, a
        // DataSyncCompleted counts its phase string plus 4.
        return when(value) {
            is CalendarNotification.SseMessage -> {
                FfiConverterString.allocationSize(value.`cmd`) +
                FfiConverterString.allocationSize(value.`argsJson`) +
                4UL
            }
            is CalendarNotification.SseConnectionChanged -> {
                FfiConverterBoolean.allocationSize(value.`connected`) +
                FfiConverterString.allocationSize(value.`reason`) +
                4UL
            }
            is CalendarNotification.DataSyncCompleted -> {
                FfiConverterString.allocationSize(value.`phase`) +
                4UL
            }
        }
    }

    override fun read(buf: ByteBuffer): CalendarNotification {
        // Any other tag, such as 0 or 4, throws, because the field layout that follows depends on
        // the tag and cannot be known.
        return when(buf.getInt()) {
            1 -> CalendarNotification.SseMessage(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
            )
            2 -> CalendarNotification.SseConnectionChanged(
                FfiConverterBoolean.read(buf),
                FfiConverterString.read(buf),
            )
            3 -> CalendarNotification.DataSyncCompleted(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun write(value: CalendarNotification, buf: ByteBuffer) {
        when(value) {
            is CalendarNotification.SseMessage -> {
                // Tags 1, 2 and 3 must match the cases in read. If one side changes without the
                // other, bytes are decoded as the wrong variant.
                buf.putInt(1)
                FfiConverterString.write(value.`cmd`, buf)
                FfiConverterString.write(value.`argsJson`, buf)
                Unit
            }
            is CalendarNotification.SseConnectionChanged -> {
                buf.putInt(2)
                FfiConverterBoolean.write(value.`connected`, buf)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is CalendarNotification.DataSyncCompleted -> {
                buf.putInt(3)
                FfiConverterString.write(value.`phase`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
