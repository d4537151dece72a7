/*
 * Encodes ImCardUserContent as three strings in the order userId, status, extra. read passes them
 * to the constructor by position, so changing the order in one of read, write or allocationSize
 * without the others would shift the fields.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardUserContent: FfiConverterRustBuffer<ImCardUserContent> {
    override fun read(buf: ByteBuffer): ImCardUserContent {
        return ImCardUserContent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardUserContent) = (
            FfiConverterString.allocationSize(value.userId) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.extra)
    )

    override fun write(value: ImCardUserContent, buf: ByteBuffer) {
            FfiConverterString.write(value.userId, buf)
            FfiConverterString.write(value.status, buf)
            FfiConverterString.write(value.extra, buf)
    }
}
