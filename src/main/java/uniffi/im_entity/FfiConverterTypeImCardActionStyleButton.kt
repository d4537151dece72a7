/*
 * Converts an ImCardActionStyleButton, whose only field is the border string, so its encoding is
 * exactly that string's encoding from FfiConverterString.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardActionStyleButton: FfiConverterRustBuffer<ImCardActionStyleButton> {
    override fun read(buf: ByteBuffer): ImCardActionStyleButton {
        return ImCardActionStyleButton(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardActionStyleButton) = (
            FfiConverterString.allocationSize(value.`border`)
    )

    override fun write(value: ImCardActionStyleButton, buf: ByteBuffer) {
            FfiConverterString.write(value.`border`, buf)
    }
}
