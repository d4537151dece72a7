/*
 * Serializes one meeting recording file as a Long, a String, two Longs, four Strings and a
 * Boolean: recordTaskId, fileName, startTime, duration, viewUrl, viewPermissionRange,
 * userPermissionRange, keypointsOverview, hasAiMinutes. The methods share no state, and the byte
 * layout comes only from the order of calls, so read, allocationSize and write must change
 * together when a field is added, removed or reordered.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingRecordFile: FfiConverterRustBuffer<CalendarMeetingRecordFile> {
    override fun read(buf: ByteBuffer): CalendarMeetingRecordFile {
        // Values are taken off the buffer in write's order and passed by position, so the
        // constructor's parameter order must match that sequence.
        return CalendarMeetingRecordFile(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, so longer strings give a larger
     * allocation.
     */
    override fun allocationSize(value: CalendarMeetingRecordFile): ULong {
        return (
            FfiConverterLong.allocationSize(value.recordTaskId) +
            FfiConverterString.allocationSize(value.fileName) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.duration) +
            FfiConverterString.allocationSize(value.viewUrl) +
            FfiConverterString.allocationSize(value.viewPermissionRange) +
            FfiConverterString.allocationSize(value.userPermissionRange) +
            FfiConverterString.allocationSize(value.keypointsOverview) +
            FfiConverterBoolean.allocationSize(value.hasAiMinutes)
        )
    }

    override fun write(value: CalendarMeetingRecordFile, buf: ByteBuffer) {
            FfiConverterLong.write(value.recordTaskId, buf)
            FfiConverterString.write(value.fileName, buf)
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.duration, buf)
            FfiConverterString.write(value.viewUrl, buf)
            FfiConverterString.write(value.viewPermissionRange, buf)
            FfiConverterString.write(value.userPermissionRange, buf)
            FfiConverterString.write(value.keypointsOverview, buf)
            FfiConverterBoolean.write(value.hasAiMinutes, buf)
    }
}
