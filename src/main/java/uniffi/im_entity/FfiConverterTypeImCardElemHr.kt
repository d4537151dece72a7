/*
 * Round-trips an ImCardElemHr through the buffer as its style string followed by its extra string,
 * each handled by FfiConverterString.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardElemHr: FfiConverterRustBuffer<ImCardElemHr> {
    override fun read(buf: ByteBuffer): ImCardElemHr {
        return ImCardElemHr(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardElemHr) = (
            FfiConverterString.allocationSize(value.`style`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    override fun write(value: ImCardElemHr, buf: ByteBuffer) {
            // style must come before extra, matching the order in which read consumes them.
            FfiConverterString.write(value.`style`, buf)
            FfiConverterString.write(value.`extra`, buf)
    }
}
