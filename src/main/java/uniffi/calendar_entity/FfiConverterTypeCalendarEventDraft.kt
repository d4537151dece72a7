/*
 * Encodes a draft calendar event with ten fields: two strings, a start and end time, an action
 * type, a reminders value, an optional recurrence, a list of participants, an optional location id
 * and an optional location. Nested and optional parts go to their own converters, so this object
 * only fixes where each part sits in the buffer. The read, allocationSize and write methods must
 * list the fields in the same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventDraft: FfiConverterRustBuffer<CalendarEventDraft> {
    override fun read(buf: ByteBuffer): CalendarEventDraft {
        return CalendarEventDraft(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterTypeCalendarCreateEventReminders.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.read(buf),
            FfiConverterSequenceTypeCalendarCreateEventParticipant.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventLocation.read(buf),
        )
    }

    /**
     * The total size is the sum of every field converter's size, including the nested reminder,
     * recurrence, participant and location encodings.
     */
    override fun allocationSize(value: CalendarEventDraft) = (
            FfiConverterString.allocationSize(value.summary) +
            FfiConverterString.allocationSize(value.description) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterInt.allocationSize(value.actionType) +
            FfiConverterTypeCalendarCreateEventReminders.allocationSize(value.reminders) +
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.allocationSize(value.recurrence) +
            FfiConverterSequenceTypeCalendarCreateEventParticipant.allocationSize(value.participants) +
            FfiConverterOptionalLong.allocationSize(value.locationId) +
            FfiConverterOptionalTypeCalendarCreateEventLocation.allocationSize(value.location)
    )

    override fun write(value: CalendarEventDraft, buf: ByteBuffer) {
            FfiConverterString.write(value.summary, buf)
            FfiConverterString.write(value.description, buf)
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.endTime, buf)
            FfiConverterInt.write(value.actionType, buf)
            FfiConverterTypeCalendarCreateEventReminders.write(value.reminders, buf)
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.write(value.recurrence, buf)
            // Participants go through a sequence converter, and locationId and location follow as
            // separate optionals, so a draft may carry either one, both or neither.
            FfiConverterSequenceTypeCalendarCreateEventParticipant.write(value.participants, buf)
            FfiConverterOptionalLong.write(value.locationId, buf)
            FfiConverterOptionalTypeCalendarCreateEventLocation.write(value.location, buf)
    }
}
