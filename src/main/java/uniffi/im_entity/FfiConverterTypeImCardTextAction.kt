/*
 * Converts an ImCardTextAction, which nests an optional ImCardText and an optional action element
 * ahead of an extra string. The text goes through an optional wrapper, so this layout depends on
 * the ImCardText converter's field order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardTextAction: FfiConverterRustBuffer<ImCardTextAction> {
    override fun read(buf: ByteBuffer): ImCardTextAction {
        return ImCardTextAction(
            FfiConverterOptionalTypeImCardText.read(buf),
            FfiConverterOptionalTypeImCardActionElement.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardTextAction) = (
            FfiConverterOptionalTypeImCardText.allocationSize(value.`text`)
            + FfiConverterOptionalTypeImCardActionElement.allocationSize(value.`action`)
            + FfiConverterString.allocationSize(value.`extra`)
    )

    /**
     * The nested text is written into the same buffer before action, so a change to ImCardText's
     * field order also shifts where action and extra land.
     */
    override fun write(value: ImCardTextAction, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardText.write(value.`text`, buf)
        FfiConverterOptionalTypeImCardActionElement.write(value.`action`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
