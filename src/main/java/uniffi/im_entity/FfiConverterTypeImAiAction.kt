/*
 * Reads and writes an ImAiAction as its title string, its list of reference infos, then its icon
 * string. No field tags are written, so read, write and allocationSize must keep this same field
 * order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAiAction: FfiConverterRustBuffer<ImAiAction> {
    override fun read(buf: ByteBuffer): ImAiAction {
        return ImAiAction(
            title = FfiConverterString.read(buf),
            refs = FfiConverterSequenceTypeImAiRefInfo.read(buf),
            icon = FfiConverterString.read(buf),
        )
    }

    /**
     * The result is an upper bound, because each string is sized at 4 bytes plus 3 bytes per
     * UTF-16 code unit.
     */
    override fun allocationSize(value: ImAiAction) = (
            FfiConverterString.allocationSize(value.title) +
            FfiConverterSequenceTypeImAiRefInfo.allocationSize(value.refs) +
            FfiConverterString.allocationSize(value.icon)
    )

    override fun write(value: ImAiAction, buf: ByteBuffer) {
        FfiConverterString.write(value.title, buf)
        FfiConverterSequenceTypeImAiRefInfo.write(value.refs, buf)
        FfiConverterString.write(value.icon, buf)
    }
}
