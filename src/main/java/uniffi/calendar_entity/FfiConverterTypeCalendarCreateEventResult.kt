/*
 * Converts a calendar create-event result between its Kotlin form and a ByteBuffer. read builds
 * the result from fifteen values in a fixed sequence, write emits them in that sequence, and
 * allocationSize sums their encoded sizes. A value written here can only be read back if the three
 * methods stay in step.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventResult: FfiConverterRustBuffer<CalendarCreateEventResult> {
    /**
     * Reads positionally, so the sequence must match both the constructor parameters of
     * CalendarCreateEventResult and the write order below.
     */
    override fun read(buf: ByteBuffer): CalendarCreateEventResult {
        return CalendarCreateEventResult(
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
     * summary and description are the only text fields, so they are the ones whose size grows with
     * content length. Every other term is a numeric or boolean field, some of them optional.
     */
    override fun allocationSize(value: CalendarCreateEventResult): ULong {
        return (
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
    }

    /**
     * The order here is the wire layout: taskId, calendarId and teamId first, then the text, the
     * two times, the three required ints and the optional tail.
     */
    override fun write(value: CalendarCreateEventResult, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterLong.write(value.calendarId, buf)
            FfiConverterLong.write(value.teamId, buf)
            FfiConverterString.write(value.summary, buf)
            // description is optional in the result, although the request's description is a
            // required string. The two types therefore use different converters for this field.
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
