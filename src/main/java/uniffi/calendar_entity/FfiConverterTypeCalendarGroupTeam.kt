/*
 * Maps a CalendarGroupTeam, the widest record here, to and from the buffer by chaining the
 * converters of its fourteen fields. Several of these are nested records from this package:
 * creator, group, calendar, members and share info. read, write and allocationSize must keep the
 * same field order, because each converter consumes only its own bytes and leaves the buffer
 * positioned at the next field.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarGroupTeam: FfiConverterRustBuffer<CalendarGroupTeam> {
    override fun read(buf: ByteBuffer): CalendarGroupTeam {
        // Arguments are passed by position, so swapping two same-typed reads, such as the two
        // leading Longs, would silently exchange teamId and teamGroupId without any error.
        return CalendarGroupTeam(
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterString.read(buf),
        FfiConverterOptionalTypeCalendarGroupCreator.read(buf),
        FfiConverterOptionalTypeCalendarGroupInfo.read(buf),
        FfiConverterOptionalTypeCalendarInfo.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterOptionalSequenceTypeCalendarGroupMember.read(buf),
        FfiConverterOptionalTypeCalendarGroupShareInfo.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterInt.read(buf),
        )
    }

    /**
     * Fixed widths give 32 bytes for the four Longs and 12 for the three Ints, 44 in total. The
     * two strings come on top, along with the five optional fields, each of which needs only its
     * tag byte when null.
     */
    override fun allocationSize(value: CalendarGroupTeam): ULong = (
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterLong.allocationSize(value.teamGroupId) +
            FfiConverterString.allocationSize(value.teamName) +
            FfiConverterOptionalTypeCalendarGroupCreator.allocationSize(value.creator) +
            FfiConverterOptionalTypeCalendarGroupInfo.allocationSize(value.group) +
            FfiConverterOptionalTypeCalendarInfo.allocationSize(value.calendar) +
            FfiConverterInt.allocationSize(value.rights) +
            FfiConverterString.allocationSize(value.userRole) +
            FfiConverterInt.allocationSize(value.memberCount) +
            FfiConverterOptionalSequenceTypeCalendarGroupMember.allocationSize(value.members) +
            FfiConverterOptionalTypeCalendarGroupShareInfo.allocationSize(value.shareInfo) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterLong.allocationSize(value.updateTime) +
            FfiConverterInt.allocationSize(value.teamType)
    )

    override fun write(value: CalendarGroupTeam, buf: ByteBuffer) {
        FfiConverterLong.write(value.teamId, buf)
        FfiConverterLong.write(value.teamGroupId, buf)
        FfiConverterString.write(value.teamName, buf)
        FfiConverterOptionalTypeCalendarGroupCreator.write(value.creator, buf)
        FfiConverterOptionalTypeCalendarGroupInfo.write(value.group, buf)
        FfiConverterOptionalTypeCalendarInfo.write(value.calendar, buf)
        FfiConverterInt.write(value.rights, buf)
        FfiConverterString.write(value.userRole, buf)
        FfiConverterInt.write(value.memberCount, buf)
        // members is an optional sequence, so null and an empty list are encoded differently and
        // come back as distinct values after a round trip.
        FfiConverterOptionalSequenceTypeCalendarGroupMember.write(value.members, buf)
        FfiConverterOptionalTypeCalendarGroupShareInfo.write(value.shareInfo, buf)
        FfiConverterLong.write(value.createTime, buf)
        FfiConverterLong.write(value.updateTime, buf)
        FfiConverterInt.write(value.teamType, buf)
    }
}
