/*
 * Serializes a conflicting calendar event as six fields in a fixed order: event id, summary, team
 * id, start time, end time and action type. The read method passes them to the constructor by
 * position, so its call order is the only mapping from buffer slots to fields.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventConflictEvent: FfiConverterRustBuffer<CalendarEventConflictEvent> {
    override fun read(buf: ByteBuffer): CalendarEventConflictEvent {
        return CalendarEventConflictEvent(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * The buffer size is the sum of each field's own size, so any field added to write must also
     * be added here or the buffer is sized too small.
     */
    override fun allocationSize(value: CalendarEventConflictEvent) = (
            FfiConverterLong.allocationSize(value.eventId) +
            FfiConverterString.allocationSize(value.summary) +
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterInt.allocationSize(value.actionType)
    )

    override fun write(value: CalendarEventConflictEvent, buf: ByteBuffer) {
            FfiConverterLong.write(value.eventId, buf)
            FfiConverterString.write(value.summary, buf)
            FfiConverterLong.write(value.teamId, buf)
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.endTime, buf)
            FfiConverterInt.write(value.actionType, buf)
    }
}
