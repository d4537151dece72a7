/*
 * Converts the user setting update request to and from the RustBuffer layout as four optional
 * booleans. They go in the order closeEventConflictPrompt, firstDayOfWeekIsSunday,
 * showRefuseEvent, closeTodo, which read, allocationSize and write share.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeCalendarUpdateUserSettingRequest: FfiConverterRustBuffer<CalendarUpdateUserSettingRequest> {
        /**
         * All four fields have the same type, so two swapped reads would still parse without
         * error. Each value would then land under the wrong setting, so the reads must follow the
         * constructor's parameter order.
         */
        override fun read(buf: ByteBuffer): CalendarUpdateUserSettingRequest {
            return CalendarUpdateUserSettingRequest(
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalBoolean.read(buf),
        )
    }

        override fun allocationSize(value: CalendarUpdateUserSettingRequest) = (
            FfiConverterOptionalBoolean.allocationSize(value.closeEventConflictPrompt) +
            FfiConverterOptionalBoolean.allocationSize(value.firstDayOfWeekIsSunday) +
            FfiConverterOptionalBoolean.allocationSize(value.showRefuseEvent) +
            FfiConverterOptionalBoolean.allocationSize(value.closeTodo)
    )

        override fun write(value: CalendarUpdateUserSettingRequest, buf: ByteBuffer) {
                FfiConverterOptionalBoolean.write(value.closeEventConflictPrompt, buf)
                FfiConverterOptionalBoolean.write(value.firstDayOfWeekIsSunday, buf)
                FfiConverterOptionalBoolean.write(value.showRefuseEvent, buf)
                FfiConverterOptionalBoolean.write(value.closeTodo, buf)
    }
}
