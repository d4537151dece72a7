/*
 * Reads and writes an ImAiRefInfo as a fixed sequence: the refType integer, then the icon, name
 * and url strings, each string prefixed by its length. No field names are written, so all three
 * methods must keep this order or later fields are misread.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAiRefInfo: FfiConverterRustBuffer<ImAiRefInfo> {
    override fun read(buf: ByteBuffer): ImAiRefInfo {
        return ImAiRefInfo(
            refType = FfiConverterInt.read(buf),
            icon = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            url = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImAiRefInfo) = (
            FfiConverterInt.allocationSize(value.refType) +
            FfiConverterString.allocationSize(value.icon) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.url)
    )

    override fun write(value: ImAiRefInfo, buf: ByteBuffer) {
        FfiConverterInt.write(value.refType, buf)
        FfiConverterString.write(value.icon, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.url, buf)
    }
}
