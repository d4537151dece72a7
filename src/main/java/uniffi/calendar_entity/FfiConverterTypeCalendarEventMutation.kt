/*
 * Encodes a calendar event mutation as an action string, a teamId, an optional taskId, a nested
 * draft and a list of field patches, in that order. The draft and the patches use their own
 * converters, so this object only fixes the field order and adds up their sizes.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventMutation: FfiConverterRustBuffer<CalendarEventMutation> {
    override fun read(buf: ByteBuffer): CalendarEventMutation {
        // The draft is read inline from the current buffer position. If the draft converter reads
        // a different number of bytes than it wrote, every later byte shifts, including the
        // patches.
        return CalendarEventMutation(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterTypeCalendarEventDraft.read(buf),
            FfiConverterSequenceTypeCalendarEventFieldPatch.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventMutation) = (
            FfiConverterString.allocationSize(value.`action`) +
            FfiConverterLong.allocationSize(value.`teamId`) +
            FfiConverterOptionalLong.allocationSize(value.`taskId`) +
            FfiConverterTypeCalendarEventDraft.allocationSize(value.`draft`) +
            FfiConverterSequenceTypeCalendarEventFieldPatch.allocationSize(value.`patches`)
    )

    override fun write(value: CalendarEventMutation, buf: ByteBuffer) {
        FfiConverterString.write(value.`action`, buf)
        FfiConverterLong.write(value.`teamId`, buf)
        // taskId goes through the optional converter, so a null taskId still takes space for its
        // presence marker.
        FfiConverterOptionalLong.write(value.`taskId`, buf)
        FfiConverterTypeCalendarEventDraft.write(value.`draft`, buf)
        FfiConverterSequenceTypeCalendarEventFieldPatch.write(value.`patches`, buf)
    }
}
