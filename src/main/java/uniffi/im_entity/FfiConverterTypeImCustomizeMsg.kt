/*
 * Converts an ImCustomizeMsg to and from buffer bytes as two strings: content, then customize
 * type.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCustomizeMsg: FfiConverterRustBuffer<ImCustomizeMsg> {
    override fun read(buf: ByteBuffer): ImCustomizeMsg {
        // Both fields are strings, so reading them in swapped order would still parse but would
        // quietly exchange the values, and the order must match write.
        return ImCustomizeMsg(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCustomizeMsg) = (
            FfiConverterString.allocationSize(value.content) +
            FfiConverterString.allocationSize(value.customizeType)
    )

    override fun write(value: ImCustomizeMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.content, buf)
        FfiConverterString.write(value.customizeType, buf)
    }
}
