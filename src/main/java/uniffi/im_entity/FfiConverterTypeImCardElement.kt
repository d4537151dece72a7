/*
 * Serializes an ImCardElement, the widest record here. It holds a tag string, then optional slots
 * for text, div, image, carousel, video, picText, note, hr and action, then the extra string, then
 * optional textAction, columnSet and fallback. Every slot is passed to its converter whether or
 * not it holds a value, so the layout is always fourteen fields. read, write and allocationSize
 * must list these fields in identical order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardElement: FfiConverterRustBuffer<ImCardElement> {
    override fun read(buf: ByteBuffer): ImCardElement {
        // Construction is positional: the fourteen reads must follow write's order. The two String
        // reads are distinguished only by place, with tag first and extra after the action slot.
        return ImCardElement(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardText.read(buf),
            FfiConverterOptionalTypeImCardDiv.read(buf),
            FfiConverterOptionalTypeImCardImage.read(buf),
            FfiConverterOptionalTypeImCardCarousel.read(buf),
            FfiConverterOptionalTypeImCardVideo.read(buf),
            FfiConverterOptionalTypeImCardPicTextTitle.read(buf),
            FfiConverterOptionalTypeImCardNote.read(buf),
            FfiConverterOptionalTypeImCardElemHr.read(buf),
            FfiConverterOptionalTypeImCardAction.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardTextAction.read(buf),
            FfiConverterOptionalTypeImCardColumnSet.read(buf),
            FfiConverterOptionalTypeImCardFallback.read(buf),
        )
    }

    /**
     * Sums the sizes of all fourteen fields, null optionals included, since write calls a
     * converter for each slot even when its value is null.
     */
    override fun allocationSize(value: ImCardElement) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterOptionalTypeImCardText.allocationSize(value.`text`) +
            FfiConverterOptionalTypeImCardDiv.allocationSize(value.`div`) +
            FfiConverterOptionalTypeImCardImage.allocationSize(value.`image`) +
            FfiConverterOptionalTypeImCardCarousel.allocationSize(value.`carousel`) +
            FfiConverterOptionalTypeImCardVideo.allocationSize(value.`video`) +
            FfiConverterOptionalTypeImCardPicTextTitle.allocationSize(value.`picText`) +
            FfiConverterOptionalTypeImCardNote.allocationSize(value.`note`) +
            FfiConverterOptionalTypeImCardElemHr.allocationSize(value.`hr`) +
            FfiConverterOptionalTypeImCardAction.allocationSize(value.`action`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterOptionalTypeImCardTextAction.allocationSize(value.`textAction`) +
            FfiConverterOptionalTypeImCardColumnSet.allocationSize(value.`columnSet`) +
            FfiConverterOptionalTypeImCardFallback.allocationSize(value.`fallback`)
    )

    override fun write(value: ImCardElement, buf: ByteBuffer) {
            FfiConverterString.write(value.`tag`, buf)
            FfiConverterOptionalTypeImCardText.write(value.`text`, buf)
            FfiConverterOptionalTypeImCardDiv.write(value.`div`, buf)
            FfiConverterOptionalTypeImCardImage.write(value.`image`, buf)
            FfiConverterOptionalTypeImCardCarousel.write(value.`carousel`, buf)
            FfiConverterOptionalTypeImCardVideo.write(value.`video`, buf)
            FfiConverterOptionalTypeImCardPicTextTitle.write(value.`picText`, buf)
            FfiConverterOptionalTypeImCardNote.write(value.`note`, buf)
            FfiConverterOptionalTypeImCardElemHr.write(value.`hr`, buf)
            FfiConverterOptionalTypeImCardAction.write(value.`action`, buf)
            // extra sits between action and textAction rather than next to tag; moving it on one
            // side only would shift every later optional slot.
            FfiConverterString.write(value.`extra`, buf)
            FfiConverterOptionalTypeImCardTextAction.write(value.`textAction`, buf)
            FfiConverterOptionalTypeImCardColumnSet.write(value.`columnSet`, buf)
            // fallback is the final slot that read consumes for this record.
            FfiConverterOptionalTypeImCardFallback.write(value.`fallback`, buf)
    }
}
