/*
 * Serializes a calendar create-event request to and from a ByteBuffer, one field at a time. read
 * rebuilds the request from twenty values taken in a fixed order, write emits the same twenty
 * values in that same order, and allocationSize adds up the encoded size of each field. The three
 * methods share no state and stay compatible only because they walk the fields in an identical
 * sequence. Adding, removing or reordering a field therefore means changing all three together.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventRequest: FfiConverterRustBuffer<CalendarCreateEventRequest> {
    /**
     * Consumes bytes from the buffer's current position and advances it. Each nested converter
     * reads exactly one field, so a mismatch in order or type here shifts every later field.
     */
    override fun read(buf: ByteBuffer): CalendarCreateEventRequest {
        // The arguments are positional, so their order must match both the constructor parameter
        // order of CalendarCreateEventRequest and the order used by write.
        return CalendarCreateEventRequest(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterTypeCalendarCreateEventReminders.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.read(buf),
            FfiConverterSequenceTypeCalendarCreateEventParticipant.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventLocation.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventVChat.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.read(buf),
        )
    }

    /**
     * Returns the total encoded size as the sum of the sizes of each field. Strings, nested
     * structs, optionals and the participant list add their own sizes, so the total depends on the
     * text lengths and on how many participants there are.
     */
    override fun allocationSize(value: CalendarCreateEventRequest): ULong {
        return (
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterString.allocationSize(value.summary) +
            FfiConverterString.allocationSize(value.description) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterOptionalInt.allocationSize(value.eventType) +
            FfiConverterInt.allocationSize(value.actionType) +
            FfiConverterTypeCalendarCreateEventReminders.allocationSize(value.reminders) +
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.allocationSize(value.recurrence) +
            FfiConverterSequenceTypeCalendarCreateEventParticipant.allocationSize(value.participants) +
            FfiConverterOptionalLong.allocationSize(value.locationId) +
            FfiConverterOptionalTypeCalendarCreateEventLocation.allocationSize(value.location) +
            FfiConverterBoolean.allocationSize(value.autoShare) +
            FfiConverterOptionalBoolean.allocationSize(value.isNotify) +
            FfiConverterOptionalInt.allocationSize(value.idleStatus) +
            FfiConverterOptionalInt.allocationSize(value.publicStatus) +
            FfiConverterOptionalString.allocationSize(value.attendeeAbility) +
            FfiConverterOptionalTypeCalendarCreateEventVChat.allocationSize(value.vchat) +
            FfiConverterOptionalString.allocationSize(value.meetingExtend) +
            FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.allocationSize(value.meetingRoom)
        )
    }

    /**
     * Writes the fields in the order read expects. The buffer needs room for at least
     * allocationSize(value) bytes from its position, or the ByteBuffer writes will overflow.
     */
    override fun write(value: CalendarCreateEventRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.teamId, buf)
            FfiConverterString.write(value.summary, buf)
            FfiConverterString.write(value.description, buf)
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.endTime, buf)
            // eventType is nullable and goes through the optional converter, while actionType
            // right after it is required. Swapping either converter would change the byte layout
            // that read relies on.
            FfiConverterOptionalInt.write(value.eventType, buf)
            FfiConverterInt.write(value.actionType, buf)
            FfiConverterTypeCalendarCreateEventReminders.write(value.reminders, buf)
            FfiConverterOptionalTypeCalendarCreateEventRecurrence.write(value.recurrence, buf)
            FfiConverterSequenceTypeCalendarCreateEventParticipant.write(value.participants, buf)
            FfiConverterOptionalLong.write(value.locationId, buf)
            FfiConverterOptionalTypeCalendarCreateEventLocation.write(value.location, buf)
            FfiConverterBoolean.write(value.autoShare, buf)
            FfiConverterOptionalBoolean.write(value.isNotify, buf)
            FfiConverterOptionalInt.write(value.idleStatus, buf)
            FfiConverterOptionalInt.write(value.publicStatus, buf)
            FfiConverterOptionalString.write(value.attendeeAbility, buf)
            FfiConverterOptionalTypeCalendarCreateEventVChat.write(value.vchat, buf)
            FfiConverterOptionalString.write(value.meetingExtend, buf)
            FfiConverterOptionalTypeCalendarCreateEventMeetingRoom.write(value.meetingRoom, buf)
    }
}
