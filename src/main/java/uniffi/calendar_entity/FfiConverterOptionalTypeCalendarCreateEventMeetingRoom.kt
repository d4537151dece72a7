/*
 * Handles nullable CalendarCreateEventMeetingRoom values for buffer transfer: a leading byte says
 * whether a room follows, and FfiConverterTypeCalendarCreateEventMeetingRoom encodes the room
 * itself.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarCreateEventMeetingRoom: FfiConverterRustBuffer<CalendarCreateEventMeetingRoom?> {
    override fun allocationSize(value: CalendarCreateEventMeetingRoom?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The size is the inner room size plus the presence byte, so 20 becomes 21.
            return 1UL + FfiConverterTypeCalendarCreateEventMeetingRoom.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarCreateEventMeetingRoom? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarCreateEventMeetingRoom.read(buf)
    }

    override fun write(value: CalendarCreateEventMeetingRoom?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The presence byte must come before the room bytes, in the order read expects.
            buf.put(1)
            FfiConverterTypeCalendarCreateEventMeetingRoom.write(value, buf)
        }
    }
}
