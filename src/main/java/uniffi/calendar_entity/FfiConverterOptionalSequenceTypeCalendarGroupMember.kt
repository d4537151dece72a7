/*
 * Serializes List<CalendarGroupMember>? as a tag byte, 0 for null and 1 otherwise, followed only
 * when present by the list in FfiConverterSequenceTypeCalendarGroupMember's format.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeCalendarGroupMember: FfiConverterRustBuffer<List<CalendarGroupMember>?> {
    override fun read(buf: ByteBuffer): List<CalendarGroupMember>? {
        // Any nonzero tag counts as present, and the sequence converter then reads from the next
        // byte.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeCalendarGroupMember.read(buf)
    }

    override fun allocationSize(value: List<CalendarGroupMember>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeCalendarGroupMember.allocationSize(value)
        }
    }

    override fun write(value: List<CalendarGroupMember>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeCalendarGroupMember.write(value, buf)
        }
    }
}
