/*
 * Serializes one ImBoxAbstractUpdateExt as two back-to-back strings, the key first and then the
 * value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxAbstractUpdateExt: FfiConverterRustBuffer<ImBoxAbstractUpdateExt> {
    override fun read(buf: ByteBuffer): ImBoxAbstractUpdateExt {
        // Swapping these two reads would silently exchange key and value, since both are strings
        // and nothing in the buffer tells them apart.
        return ImBoxAbstractUpdateExt(
            key = FfiConverterString.read(buf),
            value = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImBoxAbstractUpdateExt): ULong = (
            FfiConverterString.allocationSize(value.key) +
            FfiConverterString.allocationSize(value.value)
    )

    override fun write(value: ImBoxAbstractUpdateExt, buf: ByteBuffer) {
        FfiConverterString.write(value.key, buf)
        FfiConverterString.write(value.value, buf)
    }
}
