package uniffi.cache_kv

import java.nio.ByteBuffer

public object FfiConverterTypeNtpKvStoreError : FfiConverterRustBuffer<NtpKvStoreException> {
    override fun read(buf: ByteBuffer): NtpKvStoreException {
        // The leading Int selects the variant. Only tag 1, General, is known, and any other tag
        // throws instead of guessing. Fields follow as code, then message.
        return when(buf.getInt()) {
            1 -> NtpKvStoreException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The 4 bytes are for the variant tag that write puts before the fields.
     */
    override fun allocationSize(value: NtpKvStoreException): ULong {
        return when(value) {
            is NtpKvStoreException.General -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterInt.allocationSize(value.code)
                    + FfiConverterString.allocationSize(value.msg)
                    )
        }
    }

    override fun write(value: NtpKvStoreException, buf: ByteBuffer) {
        when(value) {
            is NtpKvStoreException.General -> {
                // This tag must stay 1 to match read.
                buf.putInt(1)
                FfiConverterInt.write(value.code, buf)
                FfiConverterString.write(value.msg, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
