package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// The ffiConverter which transforms the callbacks into handles to pass to Rust.
public object FfiConverterTypeImRequestHeaderProvider: FfiConverter<ImRequestHeaderProvider, Long> {
    internal val handleMap = UniffiHandleMap<ImRequestHeaderProvider>()

    /**
     * Rust-backed objects reuse their own handle; other implementations are stored in handleMap so
     * Rust can call back into them.
     */
    override fun lower(value: ImRequestHeaderProvider): Long {
        if (value is ImRequestHeaderProviderImpl) {
            // Rust-backed objects pass a clone of their own handle
            return value.uniffiCloneHandle()
        }
        // lift treats handles with the lowest bit set as handleMap entries, so handles from insert
        // must be odd.
        return handleMap.insert(value)
    }

    override fun lift(value: Long): ImRequestHeaderProvider {
        // Handles with the lowest bit clear refer to Rust-backed objects
        if ((value and 1L) == 0L) {
            return ImRequestHeaderProviderImpl(UniffiWithHandle, value)
        }
        // Removing the entry means the lifted object is no longer held by the map.
        return handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer): ImRequestHeaderProvider {
        return lift(buf.getLong())
    }

    /**
     * A handle is always one Long, so this is always 8 bytes.
     */
    override fun allocationSize(value: ImRequestHeaderProvider) = 8UL

    override fun write(value: ImRequestHeaderProvider, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
