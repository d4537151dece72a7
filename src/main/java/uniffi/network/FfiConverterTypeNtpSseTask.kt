package uniffi.network

import java.nio.ByteBuffer

/**
 * Handles cross the boundary as an 8-byte Long, written with putLong and read back with getLong.
 */
public object FfiConverterTypeNtpSseTask: FfiConverter<NtpSseTask, Long> {
    override fun lower(value: NtpSseTask): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpSseTask {
        return NtpSseTask(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpSseTask {
        // The handle is stored as an 8-byte Long.
        return lift(buf.getLong())
    }

    /**
     * This must stay 8 to match the single putLong in write and the getLong in read.
     */
    override fun allocationSize(value: NtpSseTask) = 8UL

    override fun write(value: NtpSseTask, buf: ByteBuffer) {
        // The handle is stored as an 8-byte Long.
        buf.putLong(lower(value))
    }
}
