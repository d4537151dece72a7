/*
 * Encodes a nullable NtpFts5TokenizerKind as a tag byte, 0 for null and 1 for present. When
 * present, FfiConverterTypeNtpFts5TokenizerKind's encoding of the value follows the tag.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeNtpFts5TokenizerKind: FfiConverterRustBuffer<NtpFts5TokenizerKind?> {
    override fun read(buf: ByteBuffer): NtpFts5TokenizerKind? {
        // Only tag 0 yields null; any other tag byte is treated as present, and the value is read
        // right after it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNtpFts5TokenizerKind.read(buf)
    }

    override fun allocationSize(value: NtpFts5TokenizerKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Null costs 1 byte, and a value costs 1 byte more than the inner converter reports.
            return 1UL + FfiConverterTypeNtpFts5TokenizerKind.allocationSize(value)
        }
    }

    override fun write(value: NtpFts5TokenizerKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNtpFts5TokenizerKind.write(value, buf)
        }
    }
}
