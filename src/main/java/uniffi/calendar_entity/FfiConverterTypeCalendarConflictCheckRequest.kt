/*
 * Serializes a CalendarConflictCheckRequest as two Long query times, an Int actionType, two
 * strings, a Boolean flag and a Long editTaskId. read, write and allocationSize follow this single
 * field order, and read advances the buffer position through each field in turn.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarConflictCheckRequest: FfiConverterRustBuffer<CalendarConflictCheckRequest> {
    override fun read(buf: ByteBuffer): CalendarConflictCheckRequest {
        // actionType goes through the Int converter unlike the Long fields around it; using the
        // wrong converter would shift every following field.
        return CalendarConflictCheckRequest(
                startQueryTime = FfiConverterLong.read(buf),
                endQueryTime = FfiConverterLong.read(buf),
                actionType = FfiConverterInt.read(buf),
                wpsUserIds = FfiConverterString.read(buf),
                mySelectTeamIds = FfiConverterString.read(buf),
                isNeedAgent = FfiConverterBoolean.read(buf),
                editTaskId = FfiConverterLong.read(buf),
        )
    }

    /**
     * Both string terms are upper bounds, so for ASCII ids the reservation is about three times
     * their encoded length.
     */
    override fun allocationSize(value: CalendarConflictCheckRequest): ULong = (
            FfiConverterLong.allocationSize(value.startQueryTime)
                    + FfiConverterLong.allocationSize(value.endQueryTime)
                    + FfiConverterInt.allocationSize(value.actionType)
                    + FfiConverterString.allocationSize(value.wpsUserIds)
                    + FfiConverterString.allocationSize(value.mySelectTeamIds)
                    + FfiConverterBoolean.allocationSize(value.isNeedAgent)
                    + FfiConverterLong.allocationSize(value.editTaskId)
            )

    override fun write(value: CalendarConflictCheckRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.startQueryTime, buf)
        FfiConverterLong.write(value.endQueryTime, buf)
        FfiConverterInt.write(value.actionType, buf)
        FfiConverterString.write(value.wpsUserIds, buf)
        FfiConverterString.write(value.mySelectTeamIds, buf)
        FfiConverterBoolean.write(value.isNeedAgent, buf)
        // editTaskId comes last, after the variable-length strings, matching read.
        FfiConverterLong.write(value.editTaskId, buf)
    }
}
