/*
 * Serializes NtpSingletonException values in a RustBuffer as a single four-byte tag from 1 to 4,
 * since none of the four variants carries fields. read turns each tag into a new exception
 * instance, and write emits the tag for the matching branch. The numbering in both must stay
 * aligned.
 */
package uniffi.frame

import java.nio.ByteBuffer

/**
 * Errors travel as a 1-based variant tag in declaration order, followed by the variant's fields.
 */
public object FfiConverterTypeNtpSingletonError : FfiConverterRustBuffer<NtpSingletonException> {
    override fun read(buf: ByteBuffer): NtpSingletonException {
        // A tag outside 1 to 4 throws, and no variant is created as a fallback.
        return when (buf.getInt()) {
            1 -> NtpSingletonException.AlreadyInitialized()
            2 -> NtpSingletonException.NotInitialized()
            3 -> NtpSingletonException.InitializationCancelled()
            4 -> NtpSingletonException.Internal()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant costs exactly 4 bytes, so every serialized value of this type is 4 bytes long.
     */
    override fun allocationSize(value: NtpSingletonException): ULong = when (value) {
            is NtpSingletonException.AlreadyInitialized -> 4UL
            is NtpSingletonException.NotInitialized -> 4UL
            is NtpSingletonException.InitializationCancelled -> 4UL
            is NtpSingletonException.Internal -> 4UL
    }

    /**
     * The tags written here are the same numbers read maps back, in the same declaration order.
     */
    override fun write(value: NtpSingletonException, buf: ByteBuffer) {
        when (value) {
            is NtpSingletonException.AlreadyInitialized -> {
                buf.putInt(1)
                Unit
            }
            is NtpSingletonException.NotInitialized -> {
                buf.putInt(2)
                Unit
            }
            is NtpSingletonException.InitializationCancelled -> {
                buf.putInt(3)
                Unit
            }
            is NtpSingletonException.Internal -> {
                buf.putInt(4)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
