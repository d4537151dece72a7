/*
 * Converts ImFileMessageBody between its Kotlin form and the RustBuffer byte layout. The layout is
 * two required strings, name and storeKey, then a Long size, then three optional strings. read
 * rebuilds the object positionally, while write and allocationSize walk the same sequence, so all
 * three must be edited together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImFileMessageBody: FfiConverterRustBuffer<ImFileMessageBody> {
    override fun read(buf: ByteBuffer): ImFileMessageBody {
        return ImFileMessageBody(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Only the string lengths and the presence of the optional strings change this sum; size adds
     * a fixed width whatever its value, including zero or negative.
     */
    override fun allocationSize(value: ImFileMessageBody) = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    override fun write(value: ImFileMessageBody, buf: ByteBuffer) {
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.storeKey, buf)
            FfiConverterLong.write(value.size, buf)
            FfiConverterOptionalString.write(value.sourceId, buf)
            FfiConverterOptionalString.write(value.localUrl, buf)
            FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
