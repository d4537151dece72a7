package uniffi.cache_kv

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpKvStore: FfiConverter<NtpKvStore, Long> {
    override fun lower(value: NtpKvStore): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpKvStore {
        return NtpKvStore(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpKvStore {
        return lift(buf.getLong())
    }

    /**
     * The object travels as its 8-byte Long handle, the one lower returns.
     */
    override fun allocationSize(value: NtpKvStore) = 8UL

    override fun write(value: NtpKvStore, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
