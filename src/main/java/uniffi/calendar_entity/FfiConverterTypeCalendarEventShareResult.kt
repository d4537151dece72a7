/*
 * Converts CalendarEventShareResult to and from a ByteBuffer as its String sid followed by its Int
 * rights. read, write and allocationSize all walk these two fields in that one order, so a change
 * to any one of them must be made in the other two as well.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventShareResult: FfiConverterRustBuffer<CalendarEventShareResult> {
    override fun read(buf: ByteBuffer): CalendarEventShareResult {
        return CalendarEventShareResult(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventShareResult) = (
            FfiConverterString.allocationSize(value.sid) +
            FfiConverterInt.allocationSize(value.rights)
    )

    override fun write(value: CalendarEventShareResult, buf: ByteBuffer) {
            FfiConverterString.write(value.sid, buf)
            FfiConverterInt.write(value.rights, buf)
    }
}
