/*
 * Encodes one column element, a record holding a tag string, an extra string and twelve optional
 * payloads such as text, image, carousel, video, button and a nested column set. Each field goes
 * through its own converter, and read, allocationSize and write follow the same fourteen-field
 * sequence, so the byte layout is simply the field order. Through the column-set payload an
 * element can contain further columns, each holding further elements, which makes the encoding
 * recursive.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardColumnElement : FfiConverterRustBuffer<ImCardColumnElement> {
    override fun read(buf: ByteBuffer): ImCardColumnElement {
        // extra sits between input and columnSet rather than next to tag; both it and tag are
        // Strings, so a reorder that swapped them would compile yet put each value in the other's
        // field.
        return ImCardColumnElement(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardText.read(buf),
            FfiConverterOptionalTypeImCardImage.read(buf),
            FfiConverterOptionalTypeImCardCarousel.read(buf),
            FfiConverterOptionalTypeImCardVideo.read(buf),
            FfiConverterOptionalTypeImCardElemHr.read(buf),
            FfiConverterOptionalTypeImCardSelection.read(buf),
            FfiConverterOptionalTypeImCardDatePicker.read(buf),
            FfiConverterOptionalTypeImCardInput.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardColumnSet.read(buf),
            FfiConverterOptionalTypeImCardButton.read(buf),
            FfiConverterOptionalTypeImCardDropdown.read(buf),
            FfiConverterOptionalTypeImCardFallback.read(buf),
        )
    }

    /**
     * All fourteen fields contribute here, so adding a field to write without adding it to this
     * sum would make the count disagree with the bytes actually produced.
     */
    override fun allocationSize(value: ImCardColumnElement) = (
        FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterOptionalTypeImCardText.allocationSize(value.`text`) +
            FfiConverterOptionalTypeImCardImage.allocationSize(value.`image`) +
            FfiConverterOptionalTypeImCardCarousel.allocationSize(value.`carousel`) +
            FfiConverterOptionalTypeImCardVideo.allocationSize(value.`video`) +
            FfiConverterOptionalTypeImCardElemHr.allocationSize(value.`hr`) +
            FfiConverterOptionalTypeImCardSelection.allocationSize(value.`selection`) +
            FfiConverterOptionalTypeImCardDatePicker.allocationSize(value.`datePicker`) +
            FfiConverterOptionalTypeImCardInput.allocationSize(value.`input`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterOptionalTypeImCardColumnSet.allocationSize(value.`columnSet`) +
            FfiConverterOptionalTypeImCardButton.allocationSize(value.`button`) +
            FfiConverterOptionalTypeImCardDropdown.allocationSize(value.`dropdown`) +
            FfiConverterOptionalTypeImCardFallback.allocationSize(value.`fallback`)
    )

    /**
     * The optional column-set payload can recurse into columns and their elements, so a deeply
     * nested card makes this write, and the size calculation above, nest just as deeply.
     */
    override fun write(value: ImCardColumnElement, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterOptionalTypeImCardText.write(value.`text`, buf)
        FfiConverterOptionalTypeImCardImage.write(value.`image`, buf)
        FfiConverterOptionalTypeImCardCarousel.write(value.`carousel`, buf)
        FfiConverterOptionalTypeImCardVideo.write(value.`video`, buf)
        FfiConverterOptionalTypeImCardElemHr.write(value.`hr`, buf)
        FfiConverterOptionalTypeImCardSelection.write(value.`selection`, buf)
        FfiConverterOptionalTypeImCardDatePicker.write(value.`datePicker`, buf)
        FfiConverterOptionalTypeImCardInput.write(value.`input`, buf)
        FfiConverterString.write(value.`extra`, buf)
        FfiConverterOptionalTypeImCardColumnSet.write(value.`columnSet`, buf)
        FfiConverterOptionalTypeImCardButton.write(value.`button`, buf)
        FfiConverterOptionalTypeImCardDropdown.write(value.`dropdown`, buf)
        FfiConverterOptionalTypeImCardFallback.write(value.`fallback`, buf)
    }
}
