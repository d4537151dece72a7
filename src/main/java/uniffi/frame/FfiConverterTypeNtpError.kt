/*
 * Serializes NtpException values in a RustBuffer as a four-byte variant tag from 1 to 6. Only
 * SessionAlreadyActive and DatabaseInitFailed follow the tag with data, a length-prefixed UTF-8
 * string written by FfiConverterString. read, allocationSize and write each switch on the same six
 * variants, so the tag a write branch emits must match the read branch that rebuilds that variant.
 * Lifting and lowering come from FfiConverterRustBuffer, which frees the buffer after read.
 */
package uniffi.frame

import java.nio.ByteBuffer

/**
 * Errors travel as a 1-based variant tag in declaration order, followed by the variant's fields.
 */
public object FfiConverterTypeNtpError : FfiConverterRustBuffer<NtpException> {
    override fun read(buf: ByteBuffer): NtpException {
        // An unknown tag throws instead of falling back to a variant; when this runs inside
        // liftFromRustBuffer, the buffer is still freed.
        return when (buf.getInt()) {
            1 -> NtpException.CallbackNotInvoked()
            2 -> NtpException.Internal()
            3 -> NtpException.NoActiveSession()
            4 -> NtpException.ServiceNotAvailable()
            // The string sits right after the tag: its own four-byte length, then the bytes.
            5 -> NtpException.SessionAlreadyActive(
                FfiConverterString.read(buf),
            )
            6 -> NtpException.DatabaseInitFailed(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant reserves 4 bytes for the tag; SessionAlreadyActive with v1 "id" reserves 4 +
     * (2 * 3 + 4) = 14.
     */
    override fun allocationSize(value: NtpException): ULong = when (value) {
            is NtpException.CallbackNotInvoked -> 4UL
            is NtpException.Internal -> 4UL
            is NtpException.NoActiveSession -> 4UL
            is NtpException.ServiceNotAvailable -> 4UL
            is NtpException.SessionAlreadyActive -> 4UL + FfiConverterString.allocationSize(value.`v1`)
            is NtpException.DatabaseInitFailed -> 4UL + FfiConverterString.allocationSize(value.`v1`)
    }

    override fun write(value: NtpException, buf: ByteBuffer) {
        when (value) {
            is NtpException.CallbackNotInvoked -> {
                buf.putInt(1)
                Unit
            }
            is NtpException.Internal -> {
                buf.putInt(2)
                Unit
            }
            is NtpException.NoActiveSession -> {
                buf.putInt(3)
                Unit
            }
            is NtpException.ServiceNotAvailable -> {
                buf.putInt(4)
                Unit
            }
            is NtpException.SessionAlreadyActive -> {
                buf.putInt(5)
                // The string follows the tag with no padding, which is exactly the order read
                // expects for tag 5.
                FfiConverterString.write(value.`v1`, buf)
                Unit
            }
            is NtpException.DatabaseInitFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.`v1`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
