/*
 * Passes NtpTransmitTask across the boundary as a 64-bit handle. lower takes the handle from
 * uniffiCloneHandle, and lift wraps a received handle in a new NtpTransmitTask. read and write
 * move that handle as exactly 8 bytes.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTransmitTask: FfiConverter<NtpTransmitTask, Long> {
    override fun lower(value: NtpTransmitTask): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpTransmitTask {
        return NtpTransmitTask(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpTransmitTask {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NtpTransmitTask) = 8UL

    override fun write(value: NtpTransmitTask, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
