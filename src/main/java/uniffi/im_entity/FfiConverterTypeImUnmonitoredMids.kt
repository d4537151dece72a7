/*
 * Serializes ImUnmonitoredMids as two string lists, enable then disable, each encoded by the
 * string-sequence converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImUnmonitoredMids: FfiConverterRustBuffer<ImUnmonitoredMids> {
    override fun read(buf: ByteBuffer): ImUnmonitoredMids {
        return ImUnmonitoredMids(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImUnmonitoredMids) = (
            FfiConverterSequenceString.allocationSize(value.enable) +
            FfiConverterSequenceString.allocationSize(value.disable)
    )

    /**
     * enable must be written before disable because read fills the constructor positionally in
     * that order, and swapping one side would silently exchange the two lists.
     */
    override fun write(value: ImUnmonitoredMids, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.enable, buf)
        FfiConverterSequenceString.write(value.disable, buf)
    }
}
