/*
 * Converts NtpTransmitEvent values to and from a byte buffer as a 4-byte variant tag followed by
 * that variant's fields. The tags are 1 for Progress, 2 for Completed and 3 for Failed. read picks
 * the variant from the tag and decodes its fields in declaration order. allocationSize adds the
 * tag size to the field sizes, and write emits the same tag and field order that read consumes.
 * The three methods have to change together, because a changed tag number or field order in one
 * would misread every later byte.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTransmitEvent: FfiConverterRustBuffer<NtpTransmitEvent> {
    override fun read(buf: ByteBuffer): NtpTransmitEvent {
        // The tag is consumed first, and any value outside 1 to 3 throws a RuntimeException.
        return when(buf.getInt()) {
            1 -> NtpTransmitEvent.Progress(
                FfiConverterString.read(buf),
                FfiConverterDouble.read(buf),
                )
            2 -> NtpTransmitEvent.Completed(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // Failed is decoded as taskId, code, message and then the optional rawData, the same
            // order write uses.
            3 -> NtpTransmitEvent.Failed(
                FfiConverterString.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The total has to equal the number of bytes write emits for the same variant; for Progress
     * that is 4 plus the taskId string size plus the double size.
     */
    override fun allocationSize(value: NtpTransmitEvent): ULong {
        return when(value) {
            is NtpTransmitEvent.Progress -> {
                // The Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`taskId`)
                    + FfiConverterDouble.allocationSize(value.`progress`)
                )
            }
            is NtpTransmitEvent.Completed -> {
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`taskId`)
                    + FfiConverterString.allocationSize(value.`resultJson`)
                )
            }
            is NtpTransmitEvent.Failed -> {
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`taskId`)
                    + FfiConverterInt.allocationSize(value.`code`)
                    + FfiConverterString.allocationSize(value.`message`)
                    + FfiConverterOptionalString.allocationSize(value.`rawData`)
                )
            }
        }
    }

    /**
     * Each branch writes the tag that read maps back to the same variant, followed by the fields
     * in read's order.
     */
    override fun write(value: NtpTransmitEvent, buf: ByteBuffer) {
        when(value) {
            is NtpTransmitEvent.Progress -> {
                buf.putInt(1)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterDouble.write(value.`progress`, buf)
                Unit
            }
            is NtpTransmitEvent.Completed -> {
                buf.putInt(2)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterString.write(value.`resultJson`, buf)
                Unit
            }
            is NtpTransmitEvent.Failed -> {
                buf.putInt(3)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`message`, buf)
                FfiConverterOptionalString.write(value.`rawData`, buf)
                Unit
            }
        }
    }
}
