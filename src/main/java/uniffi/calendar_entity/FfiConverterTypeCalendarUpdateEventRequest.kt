/*
 * Converts a calendar event update request between its Kotlin form and the byte layout of uniffi's
 * RustBuffer, so the request can pass to and from native code. The three overrides walk the same
 * 23 fields in the same fixed order. read pulls each field from the buffer in turn to build the
 * object, allocationSize adds up each field's encoded size, and write appends each field. The
 * bytes carry no field names, so the order in all three, and in the native side's layout, must
 * stay identical.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

/**
 * Holds no state of its own, so the result of each call depends only on the value and buffer
 * passed in.
 */
internal object FfiConverterTypeCalendarUpdateEventRequest: FfiConverterRustBuffer<CalendarUpdateEventRequest> {
        /**
         * Arguments are passed by position, so each read must line up with the matching
         * constructor parameter. Each read also moves the buffer position forward, which is why
         * one misplaced or missing read shifts every later field. Only taskId is read as a plain
         * Long; every other field goes through an optional converter and may come back null.
         */
        override fun read(buf: ByteBuffer): CalendarUpdateEventRequest {
            return CalendarUpdateEventRequest(
                FfiConverterLong.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalTypeCalendarCreateEventReminders.read(buf),
                FfiConverterOptionalTypeCalendarCreateEventRecurrence.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalTypeCalendarCreateEventLocation.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalTypeCalendarCreateEventVChat.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalBoolean.read(buf),
                FfiConverterOptionalInt.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalLong.read(buf),
        )
    }

        /**
         * Returns the number of bytes write will need, summed field by field so the caller can
         * size the buffer before writing. In uniffi's usual encoding an optional costs a one-byte
         * presence tag, plus its value when set. For example, a null teamId adds 1 byte, while a
         * set one adds 1 + 8 = 9. A field written but left out of this sum leaves the buffer
         * short.
         */
        override fun allocationSize(value: CalendarUpdateEventRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterOptionalLong.allocationSize(value.teamId) +
            FfiConverterOptionalString.allocationSize(value.summary) +
            FfiConverterOptionalString.allocationSize(value.description) +
            FfiConverterOptionalLong.allocationSize(value.startTime) +
            FfiConverterOptionalLong.allocationSize(value.endTime) +
            FfiConverterOptionalInt.allocationSize(value.actionType) +
            FfiConverterOptionalTypeCalendarCreateEventReminders.allocationSize(value.reminders) +
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.allocationSize(value.recurrence) +
            FfiConverterOptionalLong.allocationSize(value.locationId) +
            FfiConverterOptionalTypeCalendarCreateEventLocation.allocationSize(value.location) +
            FfiConverterOptionalBoolean.allocationSize(value.isNotify) +
            FfiConverterOptionalInt.allocationSize(value.idleStatus) +
            FfiConverterOptionalInt.allocationSize(value.publicStatus) +
            FfiConverterOptionalString.allocationSize(value.attendeeAbility) +
            FfiConverterOptionalTypeCalendarCreateEventVChat.allocationSize(value.vchat) +
            FfiConverterOptionalString.allocationSize(value.meetingExtend) +
            FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.allocationSize(value.meetingRoom) +
            FfiConverterOptionalBoolean.allocationSize(value.isReAppoint) +
            FfiConverterOptionalBoolean.allocationSize(value.isSendEmailEvent) +
            FfiConverterOptionalInt.allocationSize(value.modType) +
            FfiConverterOptionalLong.allocationSize(value.whichDayTime) +
            FfiConverterOptionalLong.allocationSize(value.sourceCalendarId)
    )

        /**
         * Writes the fields in exactly the order read consumes them, starting at the buffer's
         * current position, so the buffer needs at least allocationSize(value) bytes of room.
         */
        override fun write(value: CalendarUpdateEventRequest, buf: ByteBuffer) {
                // taskId is the one non-optional field, so it is written without a presence tag.
                FfiConverterLong.write(value.taskId, buf)
                FfiConverterOptionalLong.write(value.teamId, buf)
                FfiConverterOptionalString.write(value.summary, buf)
                FfiConverterOptionalString.write(value.description, buf)
                FfiConverterOptionalLong.write(value.startTime, buf)
                FfiConverterOptionalLong.write(value.endTime, buf)
                FfiConverterOptionalInt.write(value.actionType, buf)
                FfiConverterOptionalTypeCalendarCreateEventReminders.write(value.reminders, buf)
                FfiConverterOptionalTypeCalendarCreateEventRecurrence.write(value.recurrence, buf)
                FfiConverterOptionalLong.write(value.locationId, buf)
                FfiConverterOptionalTypeCalendarCreateEventLocation.write(value.location, buf)
                FfiConverterOptionalBoolean.write(value.isNotify, buf)
                FfiConverterOptionalInt.write(value.idleStatus, buf)
                FfiConverterOptionalInt.write(value.publicStatus, buf)
                FfiConverterOptionalString.write(value.attendeeAbility, buf)
                FfiConverterOptionalTypeCalendarCreateEventVChat.write(value.vchat, buf)
                FfiConverterOptionalString.write(value.meetingExtend, buf)
                FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.write(value.meetingRoom, buf)
                FfiConverterOptionalBoolean.write(value.isReAppoint, buf)
                FfiConverterOptionalBoolean.write(value.isSendEmailEvent, buf)
                FfiConverterOptionalInt.write(value.modType, buf)
                FfiConverterOptionalLong.write(value.whichDayTime, buf)
                // This is the last field, so any new field must also go at the end of read and
                // allocationSize.
                FfiConverterOptionalLong.write(value.sourceCalendarId, buf)
    }
}
