/*
 * Encodes a conflict-check request as a time range, an action type, a team id and a task id to
 * exclude, written and read in that order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventConflictRequest: FfiConverterRustBuffer<CalendarEventConflictRequest> {
    /**
     * Arguments are consumed by position, so the third read, an Int, must line up with actionType,
     * which is written third; reading it as a Long would shift every later field.
     */
    override fun read(buf: ByteBuffer): CalendarEventConflictRequest {
        return CalendarEventConflictRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventConflictRequest) = (
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterInt.allocationSize(value.actionType) +
            FfiConverterLong.allocationSize(value.teamId) +
            FfiConverterLong.allocationSize(value.excludeTaskId)
    )

    /**
     * This order defines the layout that read expects, so read order and write order form one
     * contract.
     */
    override fun write(value: CalendarEventConflictRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.endTime, buf)
            FfiConverterInt.write(value.actionType, buf)
            FfiConverterLong.write(value.teamId, buf)
            FfiConverterLong.write(value.excludeTaskId, buf)
    }
}
