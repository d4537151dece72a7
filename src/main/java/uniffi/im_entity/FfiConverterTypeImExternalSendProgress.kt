/*
 * Moves ImExternalSendProgress across the FFI as three fields in this order: a cid string, a
 * progress double and an optional totalProgress double.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExternalSendProgress: FfiConverterRustBuffer<ImExternalSendProgress> {
    override fun read(buf: ByteBuffer): ImExternalSendProgress {
        return ImExternalSendProgress(
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterOptionalDouble.read(buf),
        )
    }

    /**
     * Doubles have a fixed width whatever their value, so only the length of cid and whether
     * totalProgress is present change this total.
     */
    override fun allocationSize(value: ImExternalSendProgress) = (
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterDouble.allocationSize(value.progress) +
            FfiConverterOptionalDouble.allocationSize(value.totalProgress)
    )

    override fun write(value: ImExternalSendProgress, buf: ByteBuffer) {
            FfiConverterString.write(value.cid, buf)
            FfiConverterDouble.write(value.progress, buf)
            FfiConverterOptionalDouble.write(value.totalProgress, buf)
    }
}
