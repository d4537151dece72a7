/*
 * Serializes a CalendarAddGroupMembersResult as two required Long sequences, three optional
 * sequences, then a Long taskId. read, write and allocationSize walk the fields in the same order,
 * and the buffer position advances field by field, so the three methods must stay aligned.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarAddGroupMembersResult: FfiConverterRustBuffer<CalendarAddGroupMembersResult> {
    override fun read(buf: ByteBuffer): CalendarAddGroupMembersResult {
        // Required and optional lists go through different converters, so switching a field
        // between nullable and non-nullable changes the bytes and must be done in all three
        // methods.
        return CalendarAddGroupMembersResult(
                addedWpsUserIds = FfiConverterSequenceLong.read(buf),
                failedWpsUserIds = FfiConverterSequenceLong.read(buf),
                addedWpsGroupIds = FfiConverterOptionalSequenceLong.read(buf),
                failedWpsGroupIds = FfiConverterOptionalSequenceLong.read(buf),
                addedMailAddresses = FfiConverterOptionalSequenceString.read(buf),
                taskId = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarAddGroupMembersResult): ULong = (
            FfiConverterSequenceLong.allocationSize(value.addedWpsUserIds)
                    + FfiConverterSequenceLong.allocationSize(value.failedWpsUserIds)
                    + FfiConverterOptionalSequenceLong.allocationSize(value.addedWpsGroupIds)
                    + FfiConverterOptionalSequenceLong.allocationSize(value.failedWpsGroupIds)
                    + FfiConverterOptionalSequenceString.allocationSize(value.addedMailAddresses)
                    + FfiConverterLong.allocationSize(value.taskId)
            )

    override fun write(value: CalendarAddGroupMembersResult, buf: ByteBuffer) {
        FfiConverterSequenceLong.write(value.addedWpsUserIds, buf)
        FfiConverterSequenceLong.write(value.failedWpsUserIds, buf)
        FfiConverterOptionalSequenceLong.write(value.addedWpsGroupIds, buf)
        FfiConverterOptionalSequenceLong.write(value.failedWpsGroupIds, buf)
        FfiConverterOptionalSequenceString.write(value.addedMailAddresses, buf)
        // taskId is the one fixed-size field after the variable-length lists, so where it lands
        // depends on every list's encoded length.
        FfiConverterLong.write(value.taskId, buf)
    }
}
