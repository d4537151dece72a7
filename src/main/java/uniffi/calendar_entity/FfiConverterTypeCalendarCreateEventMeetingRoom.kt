/*
 * Encodes a CalendarCreateEventMeetingRoom as one long companyId followed by the meetingRoomIds
 * sequence. read, allocationSize and write all visit the fields in that one shared order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventMeetingRoom: FfiConverterRustBuffer<CalendarCreateEventMeetingRoom> {
    override fun read(buf: ByteBuffer): CalendarCreateEventMeetingRoom {
        return CalendarCreateEventMeetingRoom(
            FfiConverterLong.read(buf),
            FfiConverterSequenceLong.read(buf),
            )
    }

    override fun allocationSize(value: CalendarCreateEventMeetingRoom) = (
            FfiConverterLong.allocationSize(value.companyId) +
            FfiConverterSequenceLong.allocationSize(value.meetingRoomIds)
    )

    /**
     * companyId must be written first, since read takes the leading long before decoding the
     * sequence.
     */
    override fun write(value: CalendarCreateEventMeetingRoom, buf: ByteBuffer) {
            FfiConverterLong.write(value.companyId, buf)
            FfiConverterSequenceLong.write(value.meetingRoomIds, buf)
    }
}
