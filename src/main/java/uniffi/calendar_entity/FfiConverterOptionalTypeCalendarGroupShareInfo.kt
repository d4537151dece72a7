/*
 * Wraps FfiConverterTypeCalendarGroupShareInfo so a nullable CalendarGroupShareInfo can pass
 * through a RustBuffer, behind one tag byte that write sets to 0 for null and 1 otherwise.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarGroupShareInfo: FfiConverterRustBuffer<CalendarGroupShareInfo?> {
    override fun read(`buf`: ByteBuffer): CalendarGroupShareInfo? {
        if (`buf`.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarGroupShareInfo.read(`buf`)
    }

    /**
     * A null takes just the tag byte, while a value takes the tag plus whatever the inner
     * converter reports.
     */
    override fun allocationSize(`value`: CalendarGroupShareInfo?): ULong {
        if (`value` == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarGroupShareInfo.allocationSize(`value`)
        }
    }

    override fun write(`value`: CalendarGroupShareInfo?, `buf`: ByteBuffer) {
        if (`value` == null) {
            `buf`.put(0)
        } else {
            `buf`.put(1)
            FfiConverterTypeCalendarGroupShareInfo.write(`value`, `buf`)
        }
    }
}
