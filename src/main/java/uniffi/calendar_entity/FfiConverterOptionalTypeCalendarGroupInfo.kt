/*
 * Encodes an optional CalendarGroupInfo as one presence byte, followed by the value's own encoding
 * from FfiConverterTypeCalendarGroupInfo when it is present, so read, write and allocationSize
 * must all agree on this layout.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarGroupInfo: FfiConverterRustBuffer<CalendarGroupInfo?> {
    override fun read(`buf`: ByteBuffer): CalendarGroupInfo? {
        // Only a zero tag means absent; any other byte falls through to reading the value.
        if (`buf`.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarGroupInfo.read(`buf`)
    }

    override fun allocationSize(`value`: CalendarGroupInfo?): ULong {
        if (`value` == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarGroupInfo.allocationSize(`value`)
        }
    }

    override fun write(`value`: CalendarGroupInfo?, `buf`: ByteBuffer) {
        if (`value` == null) {
            `buf`.put(0)
        } else {
            `buf`.put(1)
            FfiConverterTypeCalendarGroupInfo.write(`value`, `buf`)
        }
    }
}
