/*
 * Converts CalendarMeetingInviteResult, which holds only the non-optional string fullShareInfo, to
 * and from a ByteBuffer.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingInviteResult: FfiConverterRustBuffer<CalendarMeetingInviteResult> {
    override fun read(buf: ByteBuffer): CalendarMeetingInviteResult {
        return CalendarMeetingInviteResult(
            fullShareInfo = FfiConverterString.read(buf),
        )
    }

    /**
     * The size is whatever the string converter reports for fullShareInfo, matching the single
     * value that write emits.
     */
    override fun allocationSize(value: CalendarMeetingInviteResult) = (
            FfiConverterString.allocationSize(value.fullShareInfo)
    )

    override fun write(value: CalendarMeetingInviteResult, buf: ByteBuffer) {
        FfiConverterString.write(value.fullShareInfo, buf)
    }
}
