/*
 * Converts an HTTP signature record holding two strings, aid and skey, to and from a buffer, in
 * the same order for sizing, reading and writing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImHttpSignature: FfiConverterRustBuffer<ImHttpSignature> {
    override fun allocationSize(value: ImHttpSignature): ULong {
        return (
            FfiConverterString.allocationSize(value.`aid`)
            + FfiConverterString.allocationSize(value.`skey`)
        )
    }

    /**
     * The first string read becomes aid and the second skey, matching the order write emits them.
     */
    override fun read(buf: ByteBuffer): ImHttpSignature {
        return ImHttpSignature(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun write(value: ImHttpSignature, buf: ByteBuffer) {
            FfiConverterString.write(value.`aid`, buf)
            FfiConverterString.write(value.`skey`, buf)
    }
}
