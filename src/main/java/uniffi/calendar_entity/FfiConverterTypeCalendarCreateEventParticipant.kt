/*
 * Moves a CalendarCreateEventParticipant through the buffer as a required long id followed by
 * three optional fields: participantType, companyId and isOptional. Each method walks those four
 * fields in one order and passes each one to its type's converter.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventParticipant: FfiConverterRustBuffer<CalendarCreateEventParticipant> {
    override fun read(buf: ByteBuffer): CalendarCreateEventParticipant {
        // Only id is mandatory. Each nullable field is decoded through its optional converter,
        // matching what write emitted for it.
        return CalendarCreateEventParticipant(
            FfiConverterLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            )
    }

    override fun allocationSize(value: CalendarCreateEventParticipant) = (
            FfiConverterLong.allocationSize(value.id) +
            FfiConverterOptionalInt.allocationSize(value.participantType) +
            FfiConverterOptionalLong.allocationSize(value.companyId) +
            FfiConverterOptionalBoolean.allocationSize(value.isOptional)
    )

    /**
     * Changing this sequence also requires changing read and allocationSize, or decoding shifts
     * every later field.
     */
    override fun write(value: CalendarCreateEventParticipant, buf: ByteBuffer) {
            FfiConverterLong.write(value.id, buf)
            FfiConverterOptionalInt.write(value.participantType, buf)
            FfiConverterOptionalLong.write(value.companyId, buf)
            FfiConverterOptionalBoolean.write(value.isOptional, buf)
    }
}
