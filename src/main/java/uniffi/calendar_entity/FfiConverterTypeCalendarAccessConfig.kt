/*
 * Serializes a CalendarAccessConfig as twelve optional booleans followed by the rawJson string, in
 * one fixed field order shared by read, write and allocationSize. read consumes fields one after
 * another from the buffer's current position. Any reordered, added or removed field must therefore
 * change identically in all three methods and in whatever produces the bytes, or every later field
 * is misread.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarAccessConfig: FfiConverterRustBuffer<CalendarAccessConfig> {
    /**
     * Kotlin evaluates the named arguments in the order written here, so this listing, not the
     * constructor's parameter order, decides the read sequence.
     */
    override fun read(buf: ByteBuffer): CalendarAccessConfig {
        return CalendarAccessConfig(
                isCertificationOpen = FfiConverterOptionalBoolean.read(buf),
                isMigrated = FfiConverterOptionalBoolean.read(buf),
                isShareOpen = FfiConverterOptionalBoolean.read(buf),
                isMigratedTeam = FfiConverterOptionalBoolean.read(buf),
                isOpen = FfiConverterOptionalBoolean.read(buf),
                isOpenCalDav = FfiConverterOptionalBoolean.read(buf),
                isOpenMeetingRoom = FfiConverterOptionalBoolean.read(buf),
                isForbidEditInMeeting = FfiConverterOptionalBoolean.read(buf),
                cancelAutoMeeting = FfiConverterOptionalBoolean.read(buf),
                isOpenSign = FfiConverterOptionalBoolean.read(buf),
                isOpenStatusManager = FfiConverterOptionalBoolean.read(buf),
                isOpenStatusEnterprisePartner = FfiConverterOptionalBoolean.read(buf),
                rawJson = FfiConverterString.read(buf),
        )
    }

    /**
     * Sums each field's size; the string term is an upper bound, so the total may exceed the bytes
     * write actually emits.
     */
    override fun allocationSize(value: CalendarAccessConfig): ULong = (
            FfiConverterOptionalBoolean.allocationSize(value.isCertificationOpen)
                    + FfiConverterOptionalBoolean.allocationSize(value.isMigrated)
                    + FfiConverterOptionalBoolean.allocationSize(value.isShareOpen)
                    + FfiConverterOptionalBoolean.allocationSize(value.isMigratedTeam)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpen)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpenCalDav)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpenMeetingRoom)
                    + FfiConverterOptionalBoolean.allocationSize(value.isForbidEditInMeeting)
                    + FfiConverterOptionalBoolean.allocationSize(value.cancelAutoMeeting)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpenSign)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpenStatusManager)
                    + FfiConverterOptionalBoolean.allocationSize(value.isOpenStatusEnterprisePartner)
                    + FfiConverterString.allocationSize(value.rawJson)
            )

    override fun write(value: CalendarAccessConfig, buf: ByteBuffer) {
        // This write order must mirror the argument order in read exactly, field for field.
        FfiConverterOptionalBoolean.write(value.isCertificationOpen, buf)
        FfiConverterOptionalBoolean.write(value.isMigrated, buf)
        FfiConverterOptionalBoolean.write(value.isShareOpen, buf)
        FfiConverterOptionalBoolean.write(value.isMigratedTeam, buf)
        FfiConverterOptionalBoolean.write(value.isOpen, buf)
        FfiConverterOptionalBoolean.write(value.isOpenCalDav, buf)
        FfiConverterOptionalBoolean.write(value.isOpenMeetingRoom, buf)
        FfiConverterOptionalBoolean.write(value.isForbidEditInMeeting, buf)
        FfiConverterOptionalBoolean.write(value.cancelAutoMeeting, buf)
        FfiConverterOptionalBoolean.write(value.isOpenSign, buf)
        FfiConverterOptionalBoolean.write(value.isOpenStatusManager, buf)
        FfiConverterOptionalBoolean.write(value.isOpenStatusEnterprisePartner, buf)
        // rawJson goes last, matching read, and FfiConverterString.write gives it its own 4-byte
        // byte-count prefix.
        FfiConverterString.write(value.rawJson, buf)
    }
}
