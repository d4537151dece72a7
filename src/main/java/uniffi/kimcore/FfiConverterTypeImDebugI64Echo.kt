/*
 * Serializes ImDebugI64Echo as its Long value, then its String label, using the primitive
 * converters; read and write must keep this field order.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImDebugI64Echo: FfiConverterRustBuffer<ImDebugI64Echo> {
    override fun read(buf: ByteBuffer): ImDebugI64Echo {
        return ImDebugI64Echo(
            value = FfiConverterLong.read(buf),
            label = FfiConverterString.read(buf),
        )
    }

    /**
     * The label's share is FfiConverterString's upper bound, so label "ab" counts 4 + 2*3 = 10
     * bytes, though write uses only 6.
     */
    override fun allocationSize(value: ImDebugI64Echo): ULong = (
            FfiConverterLong.allocationSize(value.`value`) +
            FfiConverterString.allocationSize(value.`label`)
    )

    override fun write(value: ImDebugI64Echo, buf: ByteBuffer) {
            FfiConverterLong.write(value.`value`, buf)
            FfiConverterString.write(value.`label`, buf)
    }
}
