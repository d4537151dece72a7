/*
 * Serializes ImFileMsg for the FFI as the name and storeKey strings, an Int method, a Long size
 * and three optional strings, in that order for read, allocationSize and write alike. The layout
 * matches ImFileMessageBody's except for the Int method inserted before size. Bytes written by one
 * of the two converters therefore cannot be read by the other, because the extra field shifts size
 * and every optional string after it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImFileMsg: FfiConverterRustBuffer<ImFileMsg> {
    override fun read(buf: ByteBuffer): ImFileMsg {
        return ImFileMsg(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ImFileMsg) = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterInt.allocationSize(value.method) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    override fun write(value: ImFileMsg, buf: ByteBuffer) {
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.storeKey, buf)
            // method sits between storeKey and size; moving it changes the offset of every later
            // field, so read must move with it.
            FfiConverterInt.write(value.method, buf)
            FfiConverterLong.write(value.size, buf)
            FfiConverterOptionalString.write(value.sourceId, buf)
            FfiConverterOptionalString.write(value.localUrl, buf)
            FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
