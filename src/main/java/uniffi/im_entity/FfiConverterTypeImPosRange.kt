/*
 * Serializes ImPosRange as two consecutive longs, start then end, and allocationSize adds both
 * sizes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPosRange: FfiConverterRustBuffer<ImPosRange> {
    override fun read(buf: ByteBuffer): ImPosRange {
        return ImPosRange(
            start = FfiConverterLong.read(buf),
            end = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImPosRange): ULong = value.let {
        FfiConverterLong.allocationSize(it.start) +
        FfiConverterLong.allocationSize(it.end)
    }

    override fun write(value: ImPosRange, buf: ByteBuffer) {
        // The order must mirror read, which takes start before end; swapping these lines would
        // silently reverse every decoded range.
        FfiConverterLong.write(value.start, buf)
        FfiConverterLong.write(value.end, buf)
    }
}
