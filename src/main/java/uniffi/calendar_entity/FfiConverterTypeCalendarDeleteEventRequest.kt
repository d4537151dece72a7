/*
 * Serializes a delete-event request: a required task id followed by three optional fields, all
 * read, sized and written in one shared order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarDeleteEventRequest: FfiConverterRustBuffer<CalendarDeleteEventRequest> {
    override fun read(buf: ByteBuffer): CalendarDeleteEventRequest {
        // The positional arguments must line up with the CalendarDeleteEventRequest constructor:
        // taskId, isNotify, modType, whichDayTime.
        return CalendarDeleteEventRequest(
            FfiConverterLong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarDeleteEventRequest): ULong {
        return (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterOptionalBoolean.allocationSize(value.isNotify) +
            FfiConverterOptionalInt.allocationSize(value.modType) +
            FfiConverterOptionalLong.allocationSize(value.whichDayTime)
        )
    }

    /**
     * Only taskId is required. A null in any of the other three values still goes through its
     * optional converter rather than being skipped, which keeps the field sequence fixed.
     */
    override fun write(value: CalendarDeleteEventRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterOptionalBoolean.write(value.isNotify, buf)
            FfiConverterOptionalInt.write(value.modType, buf)
            FfiConverterOptionalLong.write(value.whichDayTime, buf)
    }
}
