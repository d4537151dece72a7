/*
 * Encodes an optional NtpKvStore as a tag byte, 0 for null or 1 followed by the store's 8-byte
 * handle, so a present store needs 9 bytes. Writing a store lowers it through uniffiCloneHandle,
 * and reading wraps the handle in a new NtpKvStore.
 */
package uniffi.cache_kv

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeNtpKvStore: FfiConverterRustBuffer<NtpKvStore?> {
    override fun read(buf: ByteBuffer): NtpKvStore? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNtpKvStore.read(buf)
    }

    override fun allocationSize(value: NtpKvStore?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNtpKvStore.allocationSize(value)
        }
    }

    override fun write(value: NtpKvStore?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNtpKvStore.write(value, buf)
        }
    }
}
