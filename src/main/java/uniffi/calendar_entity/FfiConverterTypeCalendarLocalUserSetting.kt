/*
 * Converts CalendarLocalUserSetting to and from a ByteBuffer as calendarView then
 * lastSelectedCalendarTeamId, using the same order in read, allocationSize and write.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarLocalUserSetting: FfiConverterRustBuffer<CalendarLocalUserSetting> {
    override fun read(buf: ByteBuffer): CalendarLocalUserSetting {
        return CalendarLocalUserSetting(
            calendarView = FfiConverterInt.read(buf),
            lastSelectedCalendarTeamId = FfiConverterOptionalLong.read(buf),
        )
    }

    /**
     * Sums both field sizes to match exactly what write emits; the optional converter covers a
     * null lastSelectedCalendarTeamId.
     */
    override fun allocationSize(value: CalendarLocalUserSetting) = (
            FfiConverterInt.allocationSize(value.calendarView) +
            FfiConverterOptionalLong.allocationSize(value.lastSelectedCalendarTeamId)
    )

    override fun write(value: CalendarLocalUserSetting, buf: ByteBuffer) {
        FfiConverterInt.write(value.calendarView, buf)
        FfiConverterOptionalLong.write(value.lastSelectedCalendarTeamId, buf)
    }
}
