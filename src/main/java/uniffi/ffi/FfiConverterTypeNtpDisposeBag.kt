package uniffi.ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDisposeBag: FfiConverter<NtpDisposeBag, Long> {
    override fun lower(value: NtpDisposeBag): Long {
        // Lowering clones the handle, so this object keeps its own after being passed.
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpDisposeBag {
        return NtpDisposeBag(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpDisposeBag {
        return lift(buf.getLong())
    }

    /**
     * A handle is always one Long, so 8 bytes.
     */
    override fun allocationSize(value: NtpDisposeBag) = 8UL

    override fun write(value: NtpDisposeBag, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
