/*
 * Converts ImCardVideoContent as two strings, videoStoreKey and coverStoreKey, followed by the Int
 * method. read passes them to the constructor by position, so this order must match write and
 * allocationSize.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardVideoContent: FfiConverterRustBuffer<ImCardVideoContent> {
    override fun read(buf: ByteBuffer): ImCardVideoContent {
        return ImCardVideoContent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, and the Int adds the same amount whatever
     * its value.
     */
    override fun allocationSize(value: ImCardVideoContent) = (
            FfiConverterString.allocationSize(value.videoStoreKey) +
            FfiConverterString.allocationSize(value.coverStoreKey) +
            FfiConverterInt.allocationSize(value.method)
    )

    override fun write(value: ImCardVideoContent, buf: ByteBuffer) {
            FfiConverterString.write(value.videoStoreKey, buf)
            FfiConverterString.write(value.coverStoreKey, buf)
            FfiConverterInt.write(value.method, buf)
    }
}
