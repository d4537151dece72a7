/*
 * Encodes the vchat block used in create-event requests: one required string followed by two
 * optional strings. read, write and allocationSize all follow that same three-field order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventVChat: FfiConverterRustBuffer<CalendarCreateEventVChat> {
    /**
     * Only vcType is required. description and meetingUrl may be null and go through the optional
     * string converter.
     */
    override fun read(buf: ByteBuffer): CalendarCreateEventVChat {
        return CalendarCreateEventVChat(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: CalendarCreateEventVChat): ULong {
        return (
            FfiConverterString.allocationSize(value.vcType) +
            FfiConverterOptionalString.allocationSize(value.description) +
            FfiConverterOptionalString.allocationSize(value.meetingUrl)
        )
    }

    override fun write(value: CalendarCreateEventVChat, buf: ByteBuffer) {
            FfiConverterString.write(value.vcType, buf)
            FfiConverterOptionalString.write(value.description, buf)
            FfiConverterOptionalString.write(value.meetingUrl, buf)
    }
}
