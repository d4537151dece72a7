/*
 * Converts CalendarMeetingInviteRequest to and from a ByteBuffer as two non-optional Long values,
 * taskId then whichDayTime, in the same order in all three methods.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingInviteRequest: FfiConverterRustBuffer<CalendarMeetingInviteRequest> {
    override fun read(buf: ByteBuffer): CalendarMeetingInviteRequest {
        return CalendarMeetingInviteRequest(
            taskId = FfiConverterLong.read(buf),
            whichDayTime = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingInviteRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.whichDayTime)
    )

    /**
     * Both fields share one converter, so swapping these two lines would still decode without
     * error but with the values exchanged.
     */
    override fun write(value: CalendarMeetingInviteRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.taskId, buf)
        FfiConverterLong.write(value.whichDayTime, buf)
    }
}
