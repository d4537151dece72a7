/*
 * Converts the result of an event update between Kotlin and the RustBuffer byte layout in the same
 * way as the request converter. read rebuilds the object field by field, allocationSize totals the
 * encoded size, and write emits the fields. All three follow one fixed order of 15 fields, which
 * must also match the native side.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeCalendarUpdateEventResult: FfiConverterRustBuffer<CalendarUpdateEventResult> {
        /**
         * Nine fields are required and read without a presence tag; description and the last five
         * fields are optional and may be null. Construction is positional, so the sequence of
         * reads must follow the constructor's parameter order.
         */
        override fun read(buf: ByteBuffer): CalendarUpdateEventResult {
            return CalendarUpdateEventResult(
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalLong.read(buf),
        )
    }

        /**
         * summary is a required String, so its share of the total grows with its text length,
         * unlike the fixed-size Long and Int fields. The sum must equal exactly what write emits.
         */
        override fun allocationSize(value: CalendarUpdateEventResult) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.calendarId) +
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterString.allocationSize(value.summary) +
            FfiConverterOptionalString.allocationSize(value.description) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterInt.allocationSize(value.eventType) +
            FfiConverterInt.allocationSize(value.actionType) +
            FfiConverterInt.allocationSize(value.acceptStatus) +
            FfiConverterOptionalInt.allocationSize(value.idleStatus) +
            FfiConverterOptionalInt.allocationSize(value.publicStatus) +
            FfiConverterOptionalInt.allocationSize(value.memberCount) +
            FfiConverterOptionalBoolean.allocationSize(value.isMember) +
            FfiConverterOptionalLong.allocationSize(value.totalTime)
    )

        /**
         * The order here must match read exactly, because nothing in the bytes marks where one
         * field ends apart from each converter's own length rules.
         */
        override fun write(value: CalendarUpdateEventResult, buf: ByteBuffer) {
                FfiConverterLong.write(value.taskId, buf)
                FfiConverterLong.write(value.calendarId, buf)
                FfiConverterLong.write(value.teamId, buf)
                FfiConverterString.write(value.summary, buf)
                FfiConverterOptionalString.write(value.description, buf)
                FfiConverterLong.write(value.startTime, buf)
                FfiConverterLong.write(value.endTime, buf)
                FfiConverterInt.write(value.eventType, buf)
                FfiConverterInt.write(value.actionType, buf)
                FfiConverterInt.write(value.acceptStatus, buf)
                FfiConverterOptionalInt.write(value.idleStatus, buf)
                FfiConverterOptionalInt.write(value.publicStatus, buf)
                FfiConverterOptionalInt.write(value.memberCount, buf)
                FfiConverterOptionalBoolean.write(value.isMember, buf)
                FfiConverterOptionalLong.write(value.totalTime, buf)
    }
}
