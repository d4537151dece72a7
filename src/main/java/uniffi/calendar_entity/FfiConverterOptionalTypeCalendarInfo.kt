/*
 * Reads and writes a nullable CalendarInfo behind a single presence byte and hands the payload to
 * FfiConverterTypeCalendarInfo, so the count from allocationSize matches the bytes write emits.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarInfo: FfiConverterRustBuffer<CalendarInfo?> {
    override fun read(`buf`: ByteBuffer): CalendarInfo? {
        if (`buf`.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarInfo.read(`buf`)
    }

    override fun allocationSize(`value`: CalendarInfo?): ULong {
        if (`value` == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarInfo.allocationSize(`value`)
        }
    }

    override fun write(`value`: CalendarInfo?, `buf`: ByteBuffer) {
        if (`value` == null) {
            `buf`.put(0)
        } else {
            // The tag must come before the payload because read checks it first.
            `buf`.put(1)
            FfiConverterTypeCalendarInfo.write(`value`, `buf`)
        }
    }
}
