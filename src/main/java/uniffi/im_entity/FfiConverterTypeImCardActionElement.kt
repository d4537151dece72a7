/*
 * Encodes an ImCardActionElement as a fixed sequence of nine fields: a tag string, six optional
 * card components, an extra string and an optional user. Each field is handed to its own
 * converter, so the element's bytes are just those converters' outputs joined end to end. read,
 * allocationSize and write walk the fields in one shared order. Reordering a field in one method
 * but not the others would make read hand bytes to the wrong converter and misparse everything
 * after it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardActionElement: FfiConverterRustBuffer<ImCardActionElement> {
    /**
     * The arguments are read positionally, so their order must match the ImCardActionElement
     * constructor's parameter order as well as the order that write uses.
     */
    override fun read(buf: ByteBuffer): ImCardActionElement {
        return ImCardActionElement(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardButton.read(buf),
            FfiConverterOptionalTypeImCardSelection.read(buf),
            FfiConverterOptionalTypeImCardDatePicker.read(buf),
            FfiConverterOptionalTypeImCardInput.read(buf),
            FfiConverterOptionalTypeImCardFieldLink.read(buf),
            FfiConverterOptionalTypeImCardDropdown.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardUser.read(buf),
        )
    }

    /**
     * Summing the nine per-field sizes gives the exact byte count that write produces for this
     * value.
     */
    override fun allocationSize(value: ImCardActionElement) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterOptionalTypeImCardButton.allocationSize(value.`button`) +
            FfiConverterOptionalTypeImCardSelection.allocationSize(value.`selection`) +
            FfiConverterOptionalTypeImCardDatePicker.allocationSize(value.`datePicker`) +
            FfiConverterOptionalTypeImCardInput.allocationSize(value.`input`) +
            FfiConverterOptionalTypeImCardFieldLink.allocationSize(value.`link`) +
            FfiConverterOptionalTypeImCardDropdown.allocationSize(value.`dropdown`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterOptionalTypeImCardUser.allocationSize(value.`user`)
    )

    override fun write(value: ImCardActionElement, buf: ByteBuffer) {
            FfiConverterString.write(value.`tag`, buf)
            FfiConverterOptionalTypeImCardButton.write(value.`button`, buf)
            FfiConverterOptionalTypeImCardSelection.write(value.`selection`, buf)
            FfiConverterOptionalTypeImCardDatePicker.write(value.`datePicker`, buf)
            FfiConverterOptionalTypeImCardInput.write(value.`input`, buf)
            FfiConverterOptionalTypeImCardFieldLink.write(value.`link`, buf)
            FfiConverterOptionalTypeImCardDropdown.write(value.`dropdown`, buf)
            FfiConverterString.write(value.`extra`, buf)
            FfiConverterOptionalTypeImCardUser.write(value.`user`, buf)
    }
}
