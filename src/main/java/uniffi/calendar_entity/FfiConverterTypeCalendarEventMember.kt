/*
 * Encodes a calendar event member as ten values written back to back, with no tags between fields.
 * Because of this, read, allocationSize and write must all walk the fields in the same order.
 * Optional converters carry the nullable wpsGroupName, wpsGroupCount and invitorWpsId, while every
 * other field is required. allocationSize reports how much space write will fill.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventMember: FfiConverterRustBuffer<CalendarEventMember> {
    override fun read(buf: ByteBuffer): CalendarEventMember {
        // The constructor arguments are positional. userId and wpsUserId are both Longs, and
        // nickName and headUrl are both Strings, so an order mix-up would decode without error
        // into the wrong fields.
        return CalendarEventMember(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The string and optional terms depend on content, so the total varies from member to member,
     * while the Long, Int and Boolean terms are fixed.
     */
    override fun allocationSize(value: CalendarEventMember) = (
            FfiConverterLong.allocationSize(value.`userId`) +
            FfiConverterLong.allocationSize(value.`wpsUserId`) +
            FfiConverterString.allocationSize(value.`nickName`) +
            FfiConverterString.allocationSize(value.`headUrl`) +
            FfiConverterOptionalString.allocationSize(value.`wpsGroupName`) +
            FfiConverterOptionalInt.allocationSize(value.`wpsGroupCount`) +
            FfiConverterInt.allocationSize(value.`memberType`) +
            FfiConverterInt.allocationSize(value.`acceptStatus`) +
            FfiConverterOptionalLong.allocationSize(value.`invitorWpsId`) +
            FfiConverterBoolean.allocationSize(value.`isOptional`)
    )

    override fun write(value: CalendarEventMember, buf: ByteBuffer) {
        FfiConverterLong.write(value.`userId`, buf)
        FfiConverterLong.write(value.`wpsUserId`, buf)
        FfiConverterString.write(value.`nickName`, buf)
        FfiConverterString.write(value.`headUrl`, buf)
        FfiConverterOptionalString.write(value.`wpsGroupName`, buf)
        FfiConverterOptionalInt.write(value.`wpsGroupCount`, buf)
        // memberType and acceptStatus pass through as plain Ints, with no range check on either
        // side.
        FfiConverterInt.write(value.`memberType`, buf)
        FfiConverterInt.write(value.`acceptStatus`, buf)
        FfiConverterOptionalLong.write(value.`invitorWpsId`, buf)
        FfiConverterBoolean.write(value.`isOptional`, buf)
    }
}
