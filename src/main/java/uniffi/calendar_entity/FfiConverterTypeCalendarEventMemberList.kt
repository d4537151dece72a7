/*
 * Wraps a member list around a single sequence and hands all encoding to the member sequence
 * converter. The list's bytes are therefore exactly that sequence's bytes, with nothing added.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventMemberList: FfiConverterRustBuffer<CalendarEventMemberList> {
    override fun read(buf: ByteBuffer): CalendarEventMemberList {
        return CalendarEventMemberList(
            FfiConverterSequenceTypeCalendarEventMember.read(buf),
        )
    }

    /**
     * An empty members list still costs whatever the sequence converter reserves for its count.
     */
    override fun allocationSize(value: CalendarEventMemberList) = (
            FfiConverterSequenceTypeCalendarEventMember.allocationSize(value.`members`)
    )

    override fun write(value: CalendarEventMemberList, buf: ByteBuffer) {
        FfiConverterSequenceTypeCalendarEventMember.write(value.`members`, buf)
    }
}
