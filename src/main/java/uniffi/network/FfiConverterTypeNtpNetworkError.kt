package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpNetworkError : FfiConverterRustBuffer<NtpNetworkException> {
    /**
     * Only tag 1 (General) exists, with code then msg after it. Any other tag throws instead of
     * producing an error value.
     */
    override fun read(buf: ByteBuffer): NtpNetworkException {
        return when(buf.getInt()) {
            1 -> NtpNetworkException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf)
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: NtpNetworkException): ULong {
        return when(value) {
            is NtpNetworkException.General -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterInt.allocationSize(value.`code`)
                    + FfiConverterString.allocationSize(value.`msg`)
                )
            }
        }
    }

    override fun write(value: NtpNetworkException, buf: ByteBuffer) {
        when(value) {
            is NtpNetworkException.General -> {
                // Must stay 1 to match read; a new variant needs its own tag in all three methods.
                buf.putInt(1)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
