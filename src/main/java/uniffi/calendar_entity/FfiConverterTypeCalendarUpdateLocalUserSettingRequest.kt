/*
 * Converts the local user setting update request to and from the RustBuffer layout as two optional
 * fields, calendarView then lastSelectedCalendarTeamId. read, allocationSize and write all use
 * that order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeCalendarUpdateLocalUserSettingRequest: FfiConverterRustBuffer<CalendarUpdateLocalUserSettingRequest> {
        override fun read(buf: ByteBuffer): CalendarUpdateLocalUserSettingRequest {
            return CalendarUpdateLocalUserSettingRequest(
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalLong.read(buf),
        )
    }

        /**
         * Each optional field adds a presence tag, so when both fields are null the total is just
         * the two tags.
         */
        override fun allocationSize(value: CalendarUpdateLocalUserSettingRequest) = (
            FfiConverterOptionalInt.allocationSize(value.calendarView) +
            FfiConverterOptionalLong.allocationSize(value.lastSelectedCalendarTeamId)
    )

        override fun write(value: CalendarUpdateLocalUserSettingRequest, buf: ByteBuffer) {
                FfiConverterOptionalInt.write(value.calendarView, buf)
                FfiConverterOptionalLong.write(value.lastSelectedCalendarTeamId, buf)
    }
}
