/*
 * Converts a delete-members request to and from a byte buffer by handing each field to its own
 * converter. allocationSize, read and write all walk the same five fields in the same order, and
 * the receiving side decodes by position alone.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarDeleteMembersRequest: FfiConverterRustBuffer<CalendarDeleteMembersRequest> {
    /**
     * The total is the sum of each field's encoded size, so a field added to read and write must
     * also be added here or the buffer will be too small.
     */
    override fun allocationSize(value: CalendarDeleteMembersRequest) = (
            FfiConverterLong.allocationSize(value.`taskId`) +
            FfiConverterSequenceTypeCalendarCreateEventParticipant.allocationSize(value.`participants`) +
            FfiConverterOptionalBoolean.allocationSize(value.`isNotify`) +
            FfiConverterOptionalInt.allocationSize(value.`modType`) +
            FfiConverterOptionalLong.allocationSize(value.`whichDayTime`)
    )

    override fun read(buf: ByteBuffer): CalendarDeleteMembersRequest {
        // Constructor arguments are positional, so each read must match the parameter order; the
        // three optional reads that follow differ in type, so swapping them misreads every later
        // byte.
        return CalendarDeleteMembersRequest(
            FfiConverterLong.read(buf),
            FfiConverterSequenceTypeCalendarCreateEventParticipant.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun write(value: CalendarDeleteMembersRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.`taskId`, buf)
            FfiConverterSequenceTypeCalendarCreateEventParticipant.write(value.`participants`, buf)
            FfiConverterOptionalBoolean.write(value.`isNotify`, buf)
            FfiConverterOptionalInt.write(value.`modType`, buf)
            FfiConverterOptionalLong.write(value.`whichDayTime`, buf)
    }
}
