/*
 * Encodes a CalendarGroupMemberList as an optional creator, a member count and a member sequence,
 * handing each part to its own converter. read, write and allocationSize keep that same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarGroupMemberList: FfiConverterRustBuffer<CalendarGroupMemberList> {
    override fun read(buf: ByteBuffer): CalendarGroupMemberList {
        return CalendarGroupMemberList(
        FfiConverterOptionalTypeCalendarGroupCreator.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterSequenceTypeCalendarGroupMember.read(buf),
        )
    }

    override fun allocationSize(value: CalendarGroupMemberList): ULong = (
            FfiConverterOptionalTypeCalendarGroupCreator.allocationSize(value.creator) +
            FfiConverterInt.allocationSize(value.memberCount) +
            FfiConverterSequenceTypeCalendarGroupMember.allocationSize(value.members)
    )

    override fun write(value: CalendarGroupMemberList, buf: ByteBuffer) {
        FfiConverterOptionalTypeCalendarGroupCreator.write(value.creator, buf)
        // memberCount travels as its own Int, apart from the sequence's length, so both values are
        // written even when they agree.
        FfiConverterInt.write(value.memberCount, buf)
        FfiConverterSequenceTypeCalendarGroupMember.write(value.members, buf)
    }
}
