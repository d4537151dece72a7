/*
 * Serializes ImCardAction as a sequence of action elements, then the strings extra and layout,
 * then an optional style, in that order. The sequence and optional parts use their own converters,
 * and allocationSize adds the four sizes so the buffer can be sized before write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardAction: FfiConverterRustBuffer<ImCardAction> {
    override fun read(buf: ByteBuffer): ImCardAction {
        return ImCardAction(
            FfiConverterSequenceTypeImCardActionElement.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardActionStyle.read(buf),
        )
    }

    override fun allocationSize(value: ImCardAction) = (
            FfiConverterSequenceTypeImCardActionElement.allocationSize(value.actions) +
            FfiConverterString.allocationSize(value.extra) +
            FfiConverterString.allocationSize(value.layout) +
            FfiConverterOptionalTypeImCardActionStyle.allocationSize(value.style)
    )

    override fun write(value: ImCardAction, buf: ByteBuffer) {
        // actions is written first, so the extra string starts only after all of the sequence's
        // bytes.
        FfiConverterSequenceTypeImCardActionElement.write(value.actions, buf)
        FfiConverterString.write(value.extra, buf)
        FfiConverterString.write(value.layout, buf)
        FfiConverterOptionalTypeImCardActionStyle.write(value.style, buf)
    }
}
