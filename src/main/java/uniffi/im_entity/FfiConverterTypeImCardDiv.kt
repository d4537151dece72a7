/*
 * Moves an ImCardDiv record across the byte buffer by handing each of its five fields, in one
 * fixed order, to the matching optional, string or sequence converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardDiv: FfiConverterRustBuffer<ImCardDiv> {
    override fun read(buf: ByteBuffer): ImCardDiv {
        // The two String reads are told apart only by position: the first fills division and the
        // last fills extra, mirroring write.
        return ImCardDiv(
            FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeImCardText.read(buf),
            FfiConverterOptionalTypeImCardDivAlignment.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sum of the per-field sizes, in the same field order as write; it has to account for every
     * byte write produces for the same value.
     */
    override fun allocationSize(value: ImCardDiv) = (
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`) +
            FfiConverterString.allocationSize(value.`division`) +
            FfiConverterSequenceTypeImCardText.allocationSize(value.`fields`) +
            FfiConverterOptionalTypeImCardDivAlignment.allocationSize(value.`alignment`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    override fun write(value: ImCardDiv, buf: ByteBuffer) {
            FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
            FfiConverterString.write(value.`division`, buf)
            FfiConverterSequenceTypeImCardText.write(value.`fields`, buf)
            FfiConverterOptionalTypeImCardDivAlignment.write(value.`alignment`, buf)
            FfiConverterString.write(value.`extra`, buf)
    }
}
