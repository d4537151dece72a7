/*
 * Encodes a calendar event record of 49 fields into a byte buffer and decodes it back by
 * delegating each field, in one fixed order, to a per-type converter. allocationSize sums the
 * encoded sizes, write appends fields front to back, and read consumes them in the same sequence
 * to call the constructor positionally. No field carries a name or tag in the buffer; position
 * alone identifies it. Ten fields are always present: taskId, calendarId, summary, startTime,
 * endTime, eventType, actionType, acceptStatus, canShowSignModule and recurrenceExdates. The other
 * 39 are optional and may be absent.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEvent: FfiConverterRustBuffer<CalendarEvent> {
    /**
     * The sum must cover exactly the fields that write emits; a field left out here makes the
     * buffer smaller than write needs.
     */
    override fun allocationSize(value: CalendarEvent) = (
            FfiConverterLong.allocationSize(value.`taskId`) +
            FfiConverterLong.allocationSize(value.`calendarId`) +
            FfiConverterString.allocationSize(value.`summary`) +
            FfiConverterOptionalString.allocationSize(value.`description`) +
            FfiConverterOptionalString.allocationSize(value.`richText`) +
            FfiConverterLong.allocationSize(value.`startTime`) +
            FfiConverterLong.allocationSize(value.`endTime`) +
            FfiConverterInt.allocationSize(value.`eventType`) +
            FfiConverterOptionalTypeCalendarCreateEventVChat.allocationSize(value.`vchat`) +
            FfiConverterInt.allocationSize(value.`actionType`) +
            FfiConverterInt.allocationSize(value.`acceptStatus`) +
            FfiConverterOptionalInt.allocationSize(value.`idleStatus`) +
            FfiConverterOptionalInt.allocationSize(value.`publicStatus`) +
            FfiConverterOptionalInt.allocationSize(value.`memberCount`) +
            FfiConverterOptionalBoolean.allocationSize(value.`isMember`) +
            FfiConverterOptionalLong.allocationSize(value.`totalTime`) +
            FfiConverterOptionalLong.allocationSize(value.`teamId`) +
            FfiConverterOptionalString.allocationSize(value.`teamName`) +
            FfiConverterOptionalString.allocationSize(value.`organizerName`) +
            FfiConverterOptionalString.allocationSize(value.`organizerAvatarUrl`) +
            FfiConverterOptionalString.allocationSize(value.`locationName`) +
            FfiConverterOptionalString.allocationSize(value.`locationAddress`) +
            FfiConverterOptionalString.allocationSize(value.`shareInfoSid`) +
            FfiConverterOptionalString.allocationSize(value.`attachmentsJson`) +
            FfiConverterOptionalString.allocationSize(value.`meetingRoomNamesJson`) +
            FfiConverterOptionalString.allocationSize(value.`meetingRoomSelectionJson`) +
            FfiConverterOptionalString.allocationSize(value.`meetingRoomDetailJson`) +
            FfiConverterOptionalString.allocationSize(value.`signSettingJson`) +
            FfiConverterBoolean.allocationSize(value.`canShowSignModule`) +
            FfiConverterOptionalInt.allocationSize(value.`reminderMinutes`) +
            FfiConverterOptionalString.allocationSize(value.`reminderMinutesJson`) +
            FfiConverterOptionalString.allocationSize(value.`recurrenceFreq`) +
            FfiConverterOptionalInt.allocationSize(value.`recurrenceInterval`) +
            FfiConverterOptionalLong.allocationSize(value.`recurrenceUntil`) +
            FfiConverterOptionalInt.allocationSize(value.`recurrenceCount`) +
            FfiConverterOptionalString.allocationSize(value.`recurrenceByDay`) +
            FfiConverterOptionalString.allocationSize(value.`recurrenceByMonthDay`) +
            FfiConverterOptionalString.allocationSize(value.`recurrenceByMonth`) +
            FfiConverterSequenceLong.allocationSize(value.`recurrenceExdates`) +
            FfiConverterOptionalLong.allocationSize(value.`whichDayTime`) +
            FfiConverterOptionalLong.allocationSize(value.`orgStartTime`) +
            FfiConverterOptionalLong.allocationSize(value.`orgEndTime`) +
            FfiConverterOptionalLong.allocationSize(value.`parentId`) +
            FfiConverterOptionalLong.allocationSize(value.`recurrenceId`) +
            FfiConverterOptionalBoolean.allocationSize(value.`isRepeatInstance`) +
            FfiConverterOptionalString.allocationSize(value.`participantNames`) +
            FfiConverterOptionalString.allocationSize(value.`participantDetailsJson`) +
            FfiConverterOptionalString.allocationSize(value.`attendeeAbility`) +
            FfiConverterOptionalString.allocationSize(value.`meetingExtend`)
    )

    /**
     * Each read starts where the previous one stopped, so its position depends on the encoded
     * length of every earlier field; one skipped or misordered read shifts all later fields.
     */
    override fun read(buf: ByteBuffer): CalendarEvent {
        // Arguments are positional, and many neighbours share a type. For example, the eleven
        // optional strings from teamName through signSettingJson can be swapped without a compile
        // error, yet they would decode into the wrong properties.
        return CalendarEvent(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalTypeCalendarCreateEventVChat.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Write order defines the wire layout and must equal read order field for field, because the
     * decoder has nothing but position to go by.
     */
    override fun write(value: CalendarEvent, buf: ByteBuffer) {
            FfiConverterLong.write(value.`taskId`, buf)
            FfiConverterLong.write(value.`calendarId`, buf)
            // summary is the only required string, so it is always encoded. description and
            // richText, which follow, are optional and may be absent.
            FfiConverterString.write(value.`summary`, buf)
            FfiConverterOptionalString.write(value.`description`, buf)
            FfiConverterOptionalString.write(value.`richText`, buf)
            FfiConverterLong.write(value.`startTime`, buf)
            FfiConverterLong.write(value.`endTime`, buf)
            FfiConverterInt.write(value.`eventType`, buf)
            // The whole nested vchat value, when present, is written at this position, so its
            // length decides where actionType begins.
            FfiConverterOptionalTypeCalendarCreateEventVChat.write(value.`vchat`, buf)
            FfiConverterInt.write(value.`actionType`, buf)
            FfiConverterInt.write(value.`acceptStatus`, buf)
            FfiConverterOptionalInt.write(value.`idleStatus`, buf)
            FfiConverterOptionalInt.write(value.`publicStatus`, buf)
            FfiConverterOptionalInt.write(value.`memberCount`, buf)
            FfiConverterOptionalBoolean.write(value.`isMember`, buf)
            FfiConverterOptionalLong.write(value.`totalTime`, buf)
            FfiConverterOptionalLong.write(value.`teamId`, buf)
            FfiConverterOptionalString.write(value.`teamName`, buf)
            FfiConverterOptionalString.write(value.`organizerName`, buf)
            FfiConverterOptionalString.write(value.`organizerAvatarUrl`, buf)
            FfiConverterOptionalString.write(value.`locationName`, buf)
            FfiConverterOptionalString.write(value.`locationAddress`, buf)
            FfiConverterOptionalString.write(value.`shareInfoSid`, buf)
            // The fields whose names end in Json are carried as opaque optional strings; nothing
            // here parses or checks their contents.
            FfiConverterOptionalString.write(value.`attachmentsJson`, buf)
            FfiConverterOptionalString.write(value.`meetingRoomNamesJson`, buf)
            FfiConverterOptionalString.write(value.`meetingRoomSelectionJson`, buf)
            FfiConverterOptionalString.write(value.`meetingRoomDetailJson`, buf)
            FfiConverterOptionalString.write(value.`signSettingJson`, buf)
            // canShowSignModule is a plain Boolean and must always be supplied, unlike the
            // optional fields around it.
            FfiConverterBoolean.write(value.`canShowSignModule`, buf)
            // reminderMinutes and reminderMinutesJson are independent fields; both are written,
            // and either may be absent.
            FfiConverterOptionalInt.write(value.`reminderMinutes`, buf)
            FfiConverterOptionalString.write(value.`reminderMinutesJson`, buf)
            // recurrenceFreq through recurrenceExdates form a block of eight positions.
            // recurrenceExdates is a non-optional sequence, so an event with no excluded dates
            // must pass an empty list rather than an absent value.
            FfiConverterOptionalString.write(value.`recurrenceFreq`, buf)
            FfiConverterOptionalInt.write(value.`recurrenceInterval`, buf)
            FfiConverterOptionalLong.write(value.`recurrenceUntil`, buf)
            FfiConverterOptionalInt.write(value.`recurrenceCount`, buf)
            FfiConverterOptionalString.write(value.`recurrenceByDay`, buf)
            FfiConverterOptionalString.write(value.`recurrenceByMonthDay`, buf)
            FfiConverterOptionalString.write(value.`recurrenceByMonth`, buf)
            FfiConverterSequenceLong.write(value.`recurrenceExdates`, buf)
            // whichDayTime through isRepeatInstance are six optional fields, all of which may be
            // absent, and they are written in this order.
            FfiConverterOptionalLong.write(value.`whichDayTime`, buf)
            FfiConverterOptionalLong.write(value.`orgStartTime`, buf)
            FfiConverterOptionalLong.write(value.`orgEndTime`, buf)
            FfiConverterOptionalLong.write(value.`parentId`, buf)
            FfiConverterOptionalLong.write(value.`recurrenceId`, buf)
            FfiConverterOptionalBoolean.write(value.`isRepeatInstance`, buf)
            FfiConverterOptionalString.write(value.`participantNames`, buf)
            FfiConverterOptionalString.write(value.`participantDetailsJson`, buf)
            FfiConverterOptionalString.write(value.`attendeeAbility`, buf)
            // meetingExtend is the last field. Anything appended to the record must be added after
            // it in allocationSize, read and write alike, in the same position.
            FfiConverterOptionalString.write(value.`meetingExtend`, buf)
    }
}
