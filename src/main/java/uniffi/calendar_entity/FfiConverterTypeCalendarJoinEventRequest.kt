/*
 * Serializes CalendarJoinEventRequest into a ByteBuffer and back by handing each of its six fields
 * to a per-type converter. read, allocationSize and write all visit the fields in the same fixed
 * order, taskId first and whichDayTime last. Any change to the field list must therefore be made
 * in all three places at once.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarJoinEventRequest: FfiConverterRustBuffer<CalendarJoinEventRequest> {
    override fun read(buf: ByteBuffer): CalendarJoinEventRequest {
        // Nothing in the buffer names a field, so values are recovered purely by position; the
        // nullable fields go through the optional converters.
        return CalendarJoinEventRequest(
            taskId = FfiConverterLong.read(buf),
            teamId = FfiConverterOptionalLong.read(buf),
            acceptStatus = FfiConverterInt.read(buf),
            acceptComment = FfiConverterOptionalString.read(buf),
            modType = FfiConverterOptionalInt.read(buf),
            whichDayTime = FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarJoinEventRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterOptionalLong.allocationSize(value.teamId) +
            FfiConverterInt.allocationSize(value.acceptStatus) +
            FfiConverterOptionalString.allocationSize(value.acceptComment) +
            FfiConverterOptionalInt.allocationSize(value.modType) +
            FfiConverterOptionalLong.allocationSize(value.whichDayTime)
    )

    override fun write(value: CalendarJoinEventRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.taskId, buf)
        FfiConverterOptionalLong.write(value.teamId, buf)
        FfiConverterInt.write(value.acceptStatus, buf)
        FfiConverterOptionalString.write(value.acceptComment, buf)
        FfiConverterOptionalInt.write(value.modType, buf)
        FfiConverterOptionalLong.write(value.whichDayTime, buf)
    }
}
