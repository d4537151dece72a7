package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarError : FfiConverterRustBuffer<CalendarException> {
    override fun read(buf: ByteBuffer): CalendarException {
        // The leading Int selects the variant. Only 1, General, is known here, and any other value
        // throws.
        return when(buf.getInt()) {
            1 -> CalendarException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * General needs 4 bytes for the tag, plus the sizes of its code and message.
     */
    override fun allocationSize(value: CalendarException): ULong {
            return when(value) {
            is CalendarException.General -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterInt.allocationSize(value.`code`)
                + FfiConverterString.allocationSize(value.`msg`)
            )
        }
    }

    override fun write(value: CalendarException, buf: ByteBuffer) {
            when(value) {
            is CalendarException.General -> {
                // Tag 1 must match the value read expects for General.
                buf.putInt(1)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
