/*
 * Serializes an ImAiExtElement by passing its single actions field to the list converter. The
 * record adds no bytes of its own, so its size and layout are exactly those of the list.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAiExtElement: FfiConverterRustBuffer<ImAiExtElement> {
    override fun read(buf: ByteBuffer): ImAiExtElement {
        return ImAiExtElement(
            actions = FfiConverterSequenceTypeImAiAction.read(buf),
        )
    }

    override fun allocationSize(value: ImAiExtElement) = (
            FfiConverterSequenceTypeImAiAction.allocationSize(value.actions)
    )

    override fun write(value: ImAiExtElement, buf: ByteBuffer) {
        FfiConverterSequenceTypeImAiAction.write(value.actions, buf)
    }
}
