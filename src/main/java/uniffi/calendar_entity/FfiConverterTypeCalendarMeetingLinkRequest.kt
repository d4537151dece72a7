/*
 * Converts CalendarMeetingLinkRequest to and from a ByteBuffer as taskId, teamId and whichDayTime
 * in that order, with read, allocationSize and write kept in step.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingLinkRequest: FfiConverterRustBuffer<CalendarMeetingLinkRequest> {
    override fun read(buf: ByteBuffer): CalendarMeetingLinkRequest {
        // Unlike the join-event request, teamId here is a required Long and only whichDayTime may
        // be null, so the two request layouts differ.
        return CalendarMeetingLinkRequest(
            taskId = FfiConverterLong.read(buf),
            teamId = FfiConverterLong.read(buf),
            whichDayTime = FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingLinkRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterOptionalLong.allocationSize(value.whichDayTime)
    )

    override fun write(value: CalendarMeetingLinkRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.taskId, buf)
        FfiConverterLong.write(value.teamId, buf)
        FfiConverterOptionalLong.write(value.whichDayTime, buf)
    }
}
