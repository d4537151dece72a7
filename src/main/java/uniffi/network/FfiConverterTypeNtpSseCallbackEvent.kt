/*
 * Converts NtpSseCallbackEvent to and from a byte buffer: each value is a 4-byte tag from 1 to 7,
 * followed by that variant's fields. read, allocationSize and write each branch on the variant, so
 * the tag numbers and field order must stay identical in all three. A new variant needs a branch
 * in each.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSseCallbackEvent: FfiConverterRustBuffer<NtpSseCallbackEvent> {
    override fun read(buf: ByteBuffer): NtpSseCallbackEvent {
        // The tag comes first. Any value outside 1 to 7 falls to the else branch and throws, so a
        // buffer with other numbering is rejected rather than misread.
        return when(buf.getInt()) {
            1 -> NtpSseCallbackEvent.Opened
            // The fields follow constructor order (optional event, optional id, then data),
            // matching the write branch for tag 2.
            2 -> NtpSseCallbackEvent.Message(
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
            )
            3 -> NtpSseCallbackEvent.Reconnecting(
                FfiConverterInt.read(buf),
                FfiConverterLong.read(buf),
            )
            4 -> NtpSseCallbackEvent.Paused
            5 -> NtpSseCallbackEvent.Resumed
            6 -> NtpSseCallbackEvent.Failed(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                FfiConverterOptionalInt.read(buf),
            )
            7 -> NtpSseCallbackEvent.Completed
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The size is the 4-byte tag plus each field's converter size. For example, Paused is just 4,
     * while Message adds two optional-string sizes and one string size.
     */
    override fun allocationSize(value: NtpSseCallbackEvent): ULong {
        return when(value) {
            is NtpSseCallbackEvent.Opened -> 4UL
            is NtpSseCallbackEvent.Message -> (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`event`)
                + FfiConverterOptionalString.allocationSize(value.`id`)
                + FfiConverterString.allocationSize(value.`data`)
            )
            is NtpSseCallbackEvent.Reconnecting -> (
                4UL
                + FfiConverterInt.allocationSize(value.`attempt`)
                + FfiConverterLong.allocationSize(value.`delayMs`)
            )
            is NtpSseCallbackEvent.Paused -> 4UL
            is NtpSseCallbackEvent.Resumed -> 4UL
            is NtpSseCallbackEvent.Failed -> (
                4UL
                + FfiConverterInt.allocationSize(value.`errorCode`)
                + FfiConverterString.allocationSize(value.`errorMsg`)
                + FfiConverterOptionalInt.allocationSize(value.`statusCode`)
            )
            is NtpSseCallbackEvent.Completed -> 4UL
        }
    }

    /**
     * This writes the tag numbers that read accepts, then the fields in the order read expects.
     * The bytes written should total what allocationSize reported.
     */
    override fun write(value: NtpSseCallbackEvent, buf: ByteBuffer) {
        when(value) {
            is NtpSseCallbackEvent.Opened -> {
                buf.putInt(1)
                // Unit discards the ByteBuffer returned by putInt, so fieldless branches yield
                // Unit like the branches that end in a converter write.
                Unit
            }
            is NtpSseCallbackEvent.Message -> {
                buf.putInt(2)
                FfiConverterOptionalString.write(value.`event`, buf)
                FfiConverterOptionalString.write(value.`id`, buf)
                FfiConverterString.write(value.`data`, buf)
            }
            is NtpSseCallbackEvent.Reconnecting -> {
                buf.putInt(3)
                FfiConverterInt.write(value.`attempt`, buf)
                FfiConverterLong.write(value.`delayMs`, buf)
            }
            is NtpSseCallbackEvent.Paused -> {
                buf.putInt(4)
                Unit
            }
            is NtpSseCallbackEvent.Resumed -> {
                buf.putInt(5)
                Unit
            }
            is NtpSseCallbackEvent.Failed -> {
                buf.putInt(6)
                FfiConverterInt.write(value.`errorCode`, buf)
                FfiConverterString.write(value.`errorMsg`, buf)
                FfiConverterOptionalInt.write(value.`statusCode`, buf)
            }
            is NtpSseCallbackEvent.Completed -> {
                buf.putInt(7)
                Unit
            }
        }
    }
}
